/*
 * Workspace action that starts disabled and, when performed, moves focus to the selected inspector
 * through the workspace context.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class UndoAction
	extends WorkspaceAction
{
	public UndoAction( DesignWorkspace p ) {
		super( p );
		MenuStrings.configureAction( this, MenuStrings.ACTIVATE_PROPERTIES );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.focusSelectedInspector();
	}

}
