/*
 * Moves the owner's file chooser to a home directory and is disabled at construction when no
 * usable home directory is found. The directory is resolved again on each action.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Navigate to home directory action.
 */
class HomeDirectoryAction
	extends SharedAction
{
	final FileChooserPanel owner;

	HomeDirectoryAction( FileChooserPanel owner ) {
		this.owner = owner;

		FileChooserStrings.applyButtonTexts( this, FileChooserStrings.HOME_DIRECTORY_LABEL );

		if ( getHomeDirectory() == null )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.selectFile( getHomeDirectory() );
	}

	/**
	 * When the view reports its first root as home, the user.home property is used instead, but
	 * only if it lies within the chooser's root; otherwise null.
	 */
	private File getHomeDirectory() {
		File homeDir = owner.fileSystemView.getHomeDirectory();
		if ( homeDir != null && homeDir.equals( owner.fileSystemView.getRoots()[0] ) ) {
			homeDir = owner.fileSystemView.createFileObject( System.getProperty( "user.home" ) );
			return owner.isInFileSystemRoot( homeDir ) ? homeDir : null;
		}

		return homeDir;
	}
}
