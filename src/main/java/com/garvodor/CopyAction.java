package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Closes all open forms (after asking to save modified ones).
 */
public class CopyAction
	extends WorkspaceAction
{
	public CopyAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.CLOSE_ALL_FORMS );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.closeAllForms();
	}
}
