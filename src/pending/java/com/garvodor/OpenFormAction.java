package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Lets the user choose form files and opens them.
 */
public class OpenFormAction
	extends ActionBase2
{
	public OpenFormAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.addMenuItems( this, MenuStrings.OPEN_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		File[] files = FileDialogFactory.create()
			.withPreferences( context.getPreferences(), "formchooser" ) //NON-NLS
			.withTitle( MenuStrings.getString( MenuStrings.OPEN_FORM_TITLE ) )
			.withMultiSelection( true )
			.withFileFilter( new ExtensionFileFilter( ".jfd", MenuStrings.getString( MenuStrings.OPEN_FORM_FILTER ) ) ) //NON-NLS
			.showOpenDialog( context );

		// the last chosen form becomes the selected tab
		for( int i = 0; i < files.length; i++ )
			context.openForm( files[i], i == files.length - 1 );
	}
}
