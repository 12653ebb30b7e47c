package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new item if the add button is visible and adding is possible.
 */
class DismissAction extends AbstractAction {

    DismissAction( ListEditorPanel panel ) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Adds only when the add button is visible and adding is allowed. A keystroke can never
        // add what the button could not.
        if (owner.addButton.isVisible() && owner.canAdd())
            owner.addItem();
    }

    final ListEditorPanel owner;
}
