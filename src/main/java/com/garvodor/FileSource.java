package com.garvodor;

import java.io.File;

/**
 * A source of files.
 */
abstract class FileSource {
	/**
	 * Open a file.
	 */
	abstract Resource openFile(String name);

	abstract boolean isAvailable();	

	/**
	 * Returns null, not an empty array, for sources that do not list their files.
	 */
	File[] listFiles() {
		return null;
	}
}
