package com.garvodor;

import java.io.File;

/**
 * A file below a base directory, which it remembers (RootsFileSystemView walks up to the base).
 */
class ChildPathFile
	extends File
{
	final File base;

	ChildPathFile( File file, File base ) {
		super( file.getPath() );
		this.base = base;
	}
}
