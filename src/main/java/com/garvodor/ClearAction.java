package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Save" action: saves the selected form if it is modified.
 */
public class ClearAction
	extends WorkspaceAction
{
	public ClearAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.SAVE_FORM );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.saveSelected();
	}
}
