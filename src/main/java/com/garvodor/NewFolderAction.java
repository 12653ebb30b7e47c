/*
 * Creates a folder inside the single folder selected in a file chooser panel. A change listener
 * keeps the action enabled only while exactly one directory is selected. A click shows a name
 * dialog that stays open when the folder already exists or creation fails. Otherwise it reloads
 * the parent folder and selects the new folder.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Create new folder action.
 */
class NewFolderAction
	extends SharedAction
{
	final FileChooserPanel folderSelection;

	NewFolderAction( FileChooserPanel gen ) {
		folderSelection = gen;

		FileChooserStrings.applyButtonTexts( this, FileChooserStrings.FOLDER_BASE );

		setEnabled( false );

		gen.addChangeListener( ce ->
		{
			setEnabled( selectedFolder() != null );
		} );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		File folder = selectedFolder();
		// The selection may have changed since the enabled state was last updated, so it is
		// checked again and the action is disabled if it no longer applies.
		if( folder == null ) {
			setEnabled( false );
			return;
		}

		HintTextField folderName = new HintTextField( 30 );
		folderName.setDelegateFlag( true );

		MessageDialog.showOkCancelWithListener(
			null, FileChooserStrings.getString( FileChooserStrings.NEW_FOLDER_LABEL ),
			new Object[] { FileChooserStrings.getString( FileChooserStrings.FOLDER_NAME_LABEL ), folderName },
			( dialog, selectedOption ) -> {
				// The listener returns true to close the dialog and false to keep it open; Cancel
				// closes without creating anything.
				if( selectedOption != JOptionPane.OK_OPTION )
					return true;

				// keep dialog open if folder already exists
				String name = folderName.getText();
				File newFolder = new File( folder, name );
				if( newFolder.exists() ) {
					MessageDialog.showWarning( dialog, FileChooserStrings.getString( FileChooserStrings.NEW_FOLDER_LABEL ),
						FileChooserStrings.formatString( FileChooserStrings.FOLDER_ALREADY_EXISTS, newFolder ) );
					return false;
				}

				try {
					// create new folder; empty parts (e.g. of a trailing slash) come back as null and are skipped
					newFolder = folder;
					for( String element : StringUtil.splitEscaped( name.replace( '\\', '/' ), '/', '\0' ) )
						if( element != null )
							newFolder = FileSystemAccess.getInstance().createSubdirectory( newFolder, element );
				} catch( IOException ex ) {
					String error = ex.getMessage();
					MessageDialog.showWarning( dialog, FileChooserStrings.getString( FileChooserStrings.NEW_FOLDER_LABEL ),
						FileChooserStrings.formatString( (error != null) ? 520 : 519, newFolder, error ) );
					return false;
				}

				folderSelection.reloadFolder( folder, false );
				folderSelection.selectFile( newFolder );
				return true;
			}
		);
	}

	private File selectedFolder() {
		File[] sel = folderSelection.getSelectedFiles();
		return (sel.length == 1 && sel[0].isDirectory()) ? sel[0] : null;
	}
}
