package com.garvodor;

/**
 * Listener for changes of source files (e.g. forms), registered with the
 * application context for all files or for files with a given extension.
 */
public interface DesignListener
{
	void fileChanged( SourceFile file );

	void fileCreated( SourceFile file );

	void fileRemoved( SourceFile file );

	void fileRenamed( SourceFile file );

	void fileMoved( SourceFile file );

	void fileSaved( SourceFile file );
}
