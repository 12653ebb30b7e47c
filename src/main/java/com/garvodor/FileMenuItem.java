package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Item of a FileListModel: the file name, with the parent folder as tool tip; the selected
 * file is shown bold.
 */
class FileMenuItem
	extends SharedAction
{
	final FileListModel owner;
	final File file;
	final boolean bold;

	FileMenuItem( FileListModel owner, File file, int index, boolean bold ) {
		// the first nine items get the mnemonics 1 to 9
		super( (index < 9) ? (index + 1) + " " + file.getName() : file.getName() );
		if( index < 9 )
			putValue( MNEMONIC_KEY, '1' + index );
		putValue( SHORT_DESCRIPTION, file.getParent() );
		if( bold )
			putValue( ActionMenu.ITEM_BOLD_KEY, Boolean.TRUE );
		this.owner = owner;
		this.file = file;
		this.bold = bold;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.onFileSelected( file );
	}
}
