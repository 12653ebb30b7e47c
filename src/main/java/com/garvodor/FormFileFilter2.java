/*
 * Accepts directories and any file whose path ClasspathPanel.isArchiveFile accepts, so a chooser
 * can still browse folders while showing only archives.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;

class FormFileFilter2
	implements FileFilter
{
	@Override
	public boolean accept(File file) {
		return (file.isDirectory() || ClasspathPanel.isArchiveFile(file.getPath()));
	}
}
