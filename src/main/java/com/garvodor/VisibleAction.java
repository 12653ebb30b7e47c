/*
 * Calls the owner's moveUp only while its move-up button is visible and canMoveUp returns true.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VisibleAction
	extends AbstractAction
{
	final ListEditorPanel owner;

	VisibleAction( ListEditorPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( owner.moveUpButton.isVisible() && owner.canMoveUp() )
			owner.moveUp();
	}
}
