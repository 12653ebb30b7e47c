/*
 * Finds the window an action event came from and passes it to the handler's confirmAccess with
 * false. Its display strings come from StringTable when it is constructed.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class CloseWindowAction extends SharedAction {
    private final ActionSource handler;

    public CloseWindowAction(ActionSource handler) {
        this.handler = handler;
        StringTable.applyTo(this, 1536);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Window window = SharedAction.findWindow(e);
        handler.confirmAccess(window, false);
    }
}
