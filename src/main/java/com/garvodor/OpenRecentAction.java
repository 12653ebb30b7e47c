/*
 * An action that, when performed, hands its stored file to the owning FileChooserPanel's
 * selectFile. It is created disabled when the file is null or the owner reports it outside its
 * file system root.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;

class OpenRecentAction
	extends SharedAction
{
	final FileChooserPanel			owner;
	private final File				file;

	OpenRecentAction( FileChooserPanel owner, String name, Icon icon, File file ) {
		this.owner = owner;
		this.file = file;

		configure( name, null, null, null, null );
		putValue( SMALL_ICON, icon );

		if( file == null || !owner.isInFileSystemRoot( file ) )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.selectFile( file );
	}
}
