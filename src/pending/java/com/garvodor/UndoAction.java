package com.garvodor;

import java.awt.event.ActionEvent;

public class UndoAction
	extends ActionBase2
{
	public UndoAction( DesignWorkspace p ) {
		super( p );
		MenuStrings.addMenuItems( this, 0x2300 );
		// Starts disabled, and this class never enables it.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Undo goes through the static ActionTarget, not through the workspace passed to the
		// constructor.
		ActionTarget.undo();
	}

}
