/*
 * Accepts directories and any path that LibrariesPanel.isJarOrZip recognises.
 */
package com.garvodor;

import java.io.File;
import java.io.FileFilter;

class FormFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory() || LibrariesPanel.isJarOrZip(pathname.getPath());
	}
}
