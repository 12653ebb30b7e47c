package com.garvodor;

import java.io.File;

/**
 * A placeholder entry of a file chooser that shows a message (e.g. that there are no source
 * folders) instead of a file. It is neither a file nor a directory.
 */
class MessageFile
	extends File
{
	private final String message;

	MessageFile( File parent, String message ) {
		super( parent, message );
		this.message = message;
	}

	@Override
	public String getName() {
		return message;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public long length() {
		return 0;
	}

	@Override
	public long lastModified() {
		return 0;
	}

	@Override
	public File[] listFiles() {
		return null;
	}
}
