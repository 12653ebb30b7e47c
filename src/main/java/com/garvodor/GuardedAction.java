/*
 * Calls the owner's moveDown only while its move-down button is visible and canMoveDown returns
 * true; otherwise the action does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GuardedAction
    extends AbstractAction
{
    final ListEditorPanel owner;

    GuardedAction(ListEditorPanel owner)
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (owner.moveDownButton.isVisible() && owner.canMoveDown()) {
            owner.moveDown();
        }
    }
}
