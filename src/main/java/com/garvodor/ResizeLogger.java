/*
 * Prints the dialog frame's title text and its new size to standard output on each resize, in the
 * form "Title 640,480".
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeLogger
    extends ComponentAdapter {

    final DialogFrame view;

    ResizeLogger(DialogFrame view) {
        this.view = view;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        Dimension size = view.getSize();
        System.out.println(view.titleLabel.getText() + ' ' + size.width + ',' + size.height);
    }
}
