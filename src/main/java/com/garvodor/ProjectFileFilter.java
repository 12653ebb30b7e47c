package com.garvodor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for form files (.jfd); folders are shown to navigate.
 */
class ProjectFileFilter
	extends FileFilter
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
}
