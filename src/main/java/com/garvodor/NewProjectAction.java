/*
 * Menu action that opens a project dialog for a fresh ProjectFile and, once the user confirms with
 * OK, adds it to the workspace's recent projects.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class NewProjectAction
	extends WorkspaceAction
{
	public NewProjectAction(DesignWorkspace workspace) {
		super( workspace );

		MenuStrings.configureAction( this, MenuStrings.NEW_PROJECT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ProjectFile p = new ProjectFile( null );
		ProjectDialog dlg = new ProjectDialog( context, p );
		// Any result other than OK discards the new project without recording it.
		if( dlg.showAndGetResult() != JOptionPane.OK_OPTION )
			return;

		context.addRecentProject( p );
	}
}
