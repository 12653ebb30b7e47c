package com.garvodor;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that knows the extension to add to file names the user types without.
 */
public abstract class AbstractFileFilter
	extends FileFilter
{
	/**
	 * Returns the extension of new files.
	 */
	public abstract String getDefaultExtension();
}
