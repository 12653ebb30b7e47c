package com.garvodor;

import java.awt.event.ActionEvent;

public class ToolbarButton2  extends WorkspaceAction {
    public ToolbarButton2(final DesignWorkspace inWorkspace) {
        super(inWorkspace);
        MenuStrings.addMenuItems(this, 9728);
        // Starts disabled, so the action cannot fire until something enables it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        context.selectNextTab();
    }
}
