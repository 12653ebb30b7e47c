package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

/**
 * Action that lets the user choose a file and opens it.
 *
 */
public class OpenFileAction
	extends ActionBase2
{
	public OpenFileAction( DesignWorkspace target )
	{
		super( target );

		FormResources.addActions( this, 13056 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		Preferences prefs = target.getPreferences();

		File[] files = FileDialogFactory.create()
			.setPreferences( prefs, "filechooser" )
			.setTitle( FormResources.getString( 13062 ) )
			.setMultiSelectionEnabled( false )
			.setFileFilter( new ExtensionFileFilter2() )
			.showOpenDialog( target );
		// A cancelled dialog yields an empty array. Multi-selection is off, so at most one file
		// comes back.
		if( files.length == 0 )
			return;

		target.openFile( files[0] );
	}
}
