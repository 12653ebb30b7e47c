package com.garvodor;

import java.io.File;

/**
 * Sub menu of the recently opened projects ("Reopen Project"), a {@link FileListModel}
 * over the recent projects list; the current project is shown bold.
 * Choosing an item opens the project in the workspace.
 */
public class FileHandlerAdapter
	extends FileListModel
{
	final DesignWorkspace context;

	public FileHandlerAdapter( DesignWorkspace context, RecentList<String> recentList ) {
		super( recentList );
		this.context = context;
		MenuStrings.configureAction( this, MenuStrings.REOPEN_PROJECT );
	}

	@Override
	protected void onFileSelected( File file ) {
		context.openFile( file );
	}
}
