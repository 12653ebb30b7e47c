/*
 * Menu action that shows a multi-selection file chooser limited to ProjectFileFilter and opens
 * each chosen file. The chooser remembers its settings under "filechooser" in the workspace
 * preferences.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

public class OpenFormAction
	extends WorkspaceAction
{
/*{{{ Constructor */

	public OpenFormAction(DesignWorkspace context) {
		super( context );
		MenuStrings.configureAction( this, MenuStrings.OPEN_FORM );
	}

/*}}}*/
/*{{{ actionPerformed */

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Open up a file chooser
		Preferences prefs = context.getPreferences();
		File [] files = FileDialogFactory.create()
			.withPreferences( prefs, "filechooser" )
			.withTitle( MenuStrings.getString( MenuStrings.OPEN_FORM_TITLE ) )
			.withMultiSelection( true )
			.withAcceptAllFilter( false )
			.withFileFilter( new ProjectFileFilter() )
			.showOpenDialog( context );
		// A cancelled chooser gives an empty array, so nothing opens.
		if ( files.length == 0 )
			return;

		// Open the selected file(s).
		for( int i = 0; i < files.length; i++ )
			context.openForm( files[i], (i == 0) );
	}

/*}}}*/
}
