/*
 * Workspace action that shows the error log and moves the focus to it through the workspace
 * context; it is created disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Activate Error Log" action.
 */
public class CloseAllAction
	extends WorkspaceAction
{
	public CloseAllAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.ACTIVATE_ERROR_LOG );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.showErrorLogAndFocus();
	}
}
