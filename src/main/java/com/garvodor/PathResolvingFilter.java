package com.garvodor;

import java.io.File;

/**
 * A file filter of save dialogs that completes a chosen file name with the default extension
 * when the name does not match the filter (e.g. "Login" becomes "Login.jfd").
 */
public abstract class PathResolvingFilter
	extends AbstractFileFilter
{
	/**
	 * Returns the file itself if it needs no completion, else a new file with the extension.
	 */
	public File resolve( File file ) {
		String extension = getDefaultExtension();
		if( extension == null || file.isDirectory() || accept( file ) )
			return file;
		return new File( file.getPath() + extension );
	}
}
