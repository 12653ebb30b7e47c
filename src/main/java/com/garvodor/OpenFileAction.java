/*
 * Asks for one project file in an open dialog and passes it to the workspace to open.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

/**
 * Action that lets the user choose a file and opens it.
 *
 */
public class OpenFileAction
	extends WorkspaceAction
{
	public OpenFileAction( DesignWorkspace target )
	{
		super( target );

		MenuStrings.configureAction( this, MenuStrings.OPEN_PROJECT );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		Preferences prefs = context.getPreferences();

		// Dialog state is kept under "filechooser" in the workspace preferences, and only files
		// accepted by the project filter are offered.
		File[] files = FileDialogFactory.create()
			.withPreferences( prefs, "filechooser" )
			.withTitle( MenuStrings.getString( MenuStrings.OPEN_PROJECT_TITLE ) )
			.withMultiSelection( false )
			.withFileFilter( new ProjectExtensionFileFilter() )
			.showOpenDialog( context );
		// An empty result opens nothing.
		if( files.length == 0 )
			return;

		context.openFile( files[0] );
	}
}
