package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Lets the user choose NetBeans or IntelliJ IDEA forms and imports them as new forms.
 */
public class OpenFilesAction
	extends WorkspaceAction
{
	public OpenFilesAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.IMPORT_FORMS );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		File[] files = FileDialogFactory.create()
			.withPreferences( context.getPreferences(), "importchooser" ) //NON-NLS
			.withTitle( MenuStrings.getString( MenuStrings.IMPORT_TITLE ) )
			.withMultiSelection( true )
			.withFileFilter( new ExtensionFileFilter( MenuStrings.getString( MenuStrings.IMPORT_EXTENSION ),
				MenuStrings.getString( MenuStrings.IMPORT_FILTER_DESCRIPTION ) ) )
			.showOpenDialog( context );
		// the first imported form becomes the selected tab
		for( int i = 0; i < files.length; i++ )
			context.importFormClass( files[i], i == 0 );
	}
}
