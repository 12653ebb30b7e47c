package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * "Project Properties" action: shows the project dialog for the active project.
 */
public class OpenDialogAction
	extends WorkspaceAction
{
	public OpenDialogAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.PROJECT_PROPERTIES );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ProjectFile project = context.getProject();
		if( project != null )
			openDialog( context, project, null );
	}

	/**
	 * Shows the project dialog; selects the page with the given path if not null.
	 */
	public static void openDialog( Component parent, ProjectFile project, String pagePath ) {
		ProjectDialog dlg = new ProjectDialog( parent, project );
		if( pagePath != null )
			dlg.selectPage( pagePath );
		dlg.showAndGetResult();
	}
}
