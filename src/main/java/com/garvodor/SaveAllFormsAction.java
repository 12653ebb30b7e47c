package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Tool action that is initially disabled and saves all forms.
 */
public class SaveAllFormsAction
	extends WorkspaceAction
{
	public SaveAllFormsAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.SAVE_ALL_FORMS );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.saveAllForms();
	}
}
