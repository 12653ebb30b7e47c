package com.garvodor;

import java.io.File;

/**
 * File chooser filter for form files (.jfd); folders are shown to navigate.
 * A name typed in a save dialog without the extension gets it.
 */
class ProjectFileFilter
	extends PathResolvingFilter
{
	private static final String EXTENSION = ".jfd"; //NON-NLS

	@Override
	public boolean accept( File f ) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith( EXTENSION );
	}

	@Override
	public String getDescription() {
		return "Form Files (*" + EXTENSION + ")";
	}

	@Override
	public String getDefaultExtension() {
		return EXTENSION;
	}
}
