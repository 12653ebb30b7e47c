package com.garvodor;

import java.io.File;

/**
 * A copied directory of a form element, as RootsFileSystemView shows it (the same path as
 * the wrapped file).
 */
class FileWrapper
	extends File
{
	FileWrapper( File file ) {
		super( file.getPath() );
	}
}
