package com.garvodor;

import java.io.File;
import java.io.IOException;

/**
 * Provides access to the file system.
 */
public class FileSystemAccess
{
	/**
	 * Process-wide instance; setInstance() replaces it for all later callers.
	 */
	private static FileSystemAccess instance = new FileSystemAccess();

	public static FileSystemAccess getInstance() {
		return instance;
	}

	public static void setInstance( FileSystemAccess newInstance ) {
		instance = newInstance;
	}

	/**
	 * Creates a sub directory with given name in parent directory.
	 *
	 * @param parent parent directory
	 * @param name of new sub directory
	 * @return new directory
	 * @throws IOException if directory could not be created
	 */
	public File createSubdirectory( File parent, String name )
		throws IOException
	{
		File dir = new File( parent, name );
		// mkdirs() also creates missing parents. It returns false when the directory already
		// exists, so an existing directory also throws.
		if( !dir.mkdirs() )
			throw new IOException();
		return dir;
	}
}
