/*
 * Directory chooser that shows folders and base bundle files ending in .properties or .xml, and
 * adds a New button that creates a bundle file. OK needs exactly one selected plain file; New
 * needs exactly one selected entry that is not a file system root. Pressing New opens a format
 * panel whose OK handler rejects invalid names and existing files; once it passes, the file is
 * created in the selected folder, that folder is reloaded and the new file is selected.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.tree.TreeSelectionModel;

/**
 * JFD dialog to create new bundle files.
 */
class NewFileDialog
	extends DirectoryChooser
{
	/**
	 * Button id for "New"; it must differ from the ids the base dialog uses, because
	 * dispatchButton sends every other id to the superclass.
	 */
	private final static int NEW_BUTTON_ID = 100;

	private final static String FORMAT_PROPERTY_KEY = "chooser.properties.format";

	private FormElement designerRoot;

	NewFileDialog( Component parent, FormElement designerRoot ) {
		super( parent, new SingleSourceLayout( designerRoot ) );
		this.designerRoot = designerRoot;

		setTitle( LocalizationStrings.getString( LocalizationStrings.FILE_CHOOSE_TITLE ) );
		setTitleText( LocalizationStrings.getString( LocalizationStrings.FILE_CHOOSE_NAME ) );
		setMessageText( LocalizationStrings.getString( LocalizationStrings.FILE_CHOOSE_HINT ) );
		setFileFilter( f -> {
			// Directories and MessageFile entries always pass, so they stay visible next to the
			// matching bundles.
			if( f.isDirectory() || f instanceof MessageFile )
				return true;

			String fileName = f.getName();
			return (fileName.endsWith( ".properties" ) || fileName.endsWith( ".xml" )) &&
				ValueUtils.isBaseBundle( fileName );
		} );
		setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
	}

	@Override
	protected void updateButtonStates() {
		File[] selectedFiles = getSelectedFiles();

		JButton okButton = findButton( 0 );
		JButton newButton = findButton( NEW_BUTTON_ID );

		// Button 0 is the OK button here; a MessageFile selection disables both buttons, and a
		// directory enables only New.
		okButton.setEnabled( selectedFiles.length == 1 && selectedFiles[0].isFile() && !(selectedFiles[0] instanceof MessageFile) );
		newButton.setEnabled( selectedFiles.length == 1 && !getFileSystemView().isRoot( selectedFiles[0] ) && !(selectedFiles[0] instanceof MessageFile) );
	}

	@Override
	protected void addButtons( ButtonBarBuilder buttonBar ) {
		// add buttons
		buttonBar.addButton( createButton( NEW_BUTTON_ID, LocalizationStrings.getString( LocalizationStrings.FILE_CREATE_BUTTON ) ) );
		buttonBar.gapUnrelated();
		super.addButtons( buttonBar );
	}

	@Override
	protected void dispatchButton( int id ) {
		if( id == NEW_BUTTON_ID ){
			BundleFormatPanel panel = new BundleFormatPanel( this );
				panel.loadFormatPreference();

			if( MessageDialog.showOkCancelWithListener( this,
				LocalizationStrings.getString( LocalizationStrings.FILE_CREATE_TITLE ), panel, (d, _i) -> {
					// Any choice other than index 0 returns true without validation; each check
					// below returns false after showing its message.
					if( _i != 0 )
						return true;

					String fileName = panel.getFileName();
					String keyName = ValueUtils.stripBundleExtension( fileName );

					if( !IdentifierUtil.isValidIdentifier( keyName ) ) {
						MessageDialog.showInformationFormatted( d, d.getTitle(),
							LocalizationStrings.formatString( LocalizationStrings.FILE_INVALID_NAME, keyName ) );
						return false;
					}

					// A selected file stands for its parent folder, so the new file becomes its
					// sibling.
					File selected = getSelectedFiles()[0];
					if( !selected.isDirectory() )
						selected = selected.getParentFile();

					File newFile = new File( selected, fileName );

					if( newFile.exists() ) {
						MessageDialog.showInformationFormatted( d, d.getTitle(),
							LocalizationStrings.formatString( LocalizationStrings.FILE_EXISTS, fileName ) );
						return false;
					}

					// The format choice is saved only when every check has passed.
					panel.saveFormatPreference();
					return true;
				} ) )
			{
				String resultFile = panel.getFileName();
				File selected = getSelectedFiles()[0];

				// The parent here comes from the file system view, not from getParentFile as in
				// the check above.
				if( !selected.isDirectory() )
					selected = getFileSystemView().getParentDirectory( selected );

				File newFile = new File( selected, resultFile );
				SourceFile src = FormGlobals.getContext().createSourceFile( newFile, designerRoot );

				ValueUtils.createFile( src, designerRoot );

				reloadFolder( selected, false );
				setSelectedFile( newFile );
			}
		}
		else
			super.dispatchButton( id );
	}

	public String getDisplayName( File file ) {
		return ((SingleSourceLayout) getFileSystemView()).getSystemDisplayName( file );
	}
}
