/*
 * Named Swing action whose actionPerformed does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NoOpAction extends AbstractAction {

    public NoOpAction ( String name ) { super( name ) ; }

    @Override
    public void actionPerformed(ActionEvent ev) { }
}
