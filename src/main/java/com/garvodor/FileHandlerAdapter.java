package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sub menu of the recently opened files of a recent list ("Reopen Project").
 * Choosing an item opens the file in the workspace.
 */
public class FileHandlerAdapter
	extends ActionGroup
	implements ChangeListener
{
	final DesignWorkspace context;
	private final RecentList<String> recentList;
	private boolean changed = true;
	private File currentFile;

	public FileHandlerAdapter( DesignWorkspace context, RecentList<String> recentList ) {
		this.context = context;
		this.recentList = recentList;
		setSubMenu( true );
		MenuStrings.addMenuItems( this, MenuStrings.REOPEN_PROJECT );
		setEnabled( recentList.size() > 0 );
		recentList.addChangeListener( this );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		changed = true;
		setEnabled( recentList.size() > 0 );
		updateActions();
	}

	@Override
	protected void buildActions() {
		if( !changed )
			return;
		changed = false;

		removeAllActions();
		Object[] paths = recentList.toObjectArray();
		String current = (currentFile != null) ? currentFile.getAbsolutePath() : null;
		int index = 0;
		for( Object path : paths ) {
			// the current file is already open
			if( !path.equals( current ) )
				addAction( new FileItem( index++, (String) path ) );
		}
	}

	/**
	 * Sets the file that is currently open (or null); the menu leaves it out.
	 */
	public void setCurrentFile( File file ) {
		currentFile = file;
		changed = true;
		updateActions();
	}

	/**
	 * Called when the user chooses a file.
	 */
	protected void onFileSelected( File file ) {
		context.openFile( file );
	}

	//---- class FileItem -----------------------------------------------------

	private class FileItem
		extends DesignerAction2
	{
		private final String path;

		FileItem( int index, String path ) {
			// the first nine items get the mnemonics 1 to 9
			super( (index < 9) ? (index + 1) + " " + path : path );
			if( index < 9 )
				putValue( MNEMONIC_KEY, (int) ('1' + index) );
			this.path = path;
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			onFileSelected( new File( path ) );
		}
	}
}
