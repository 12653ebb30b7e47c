package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Save As" action: saves the selected form under another name.
 * Enabled while a designer is selected.
 */
public class DeleteSelectionAction
	extends WorkspaceAction
{
	public DeleteSelectionAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.SAVE_FORM_AS );
		setEnabled( false );
	}

	public void setDesigner( FormDesignerPanel designer ) {
		setEnabled( designer != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.saveSelectedAs();
	}
}
