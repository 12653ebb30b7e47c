/*
 * Workspace action that moves to the next form by selecting the context's next tab, with menu text
 * from MenuStrings; it is created disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class NextFormAction  extends WorkspaceAction {
    public NextFormAction(final DesignWorkspace inWorkspace) {
        super(inWorkspace);
        MenuStrings.configureAction(this, MenuStrings.NEXT_FORM);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        context.selectNextTab();
    }
}
