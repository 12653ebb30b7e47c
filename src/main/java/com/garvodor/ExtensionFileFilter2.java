package com.garvodor;

/**
 * File filter for project files.
 */
public class ExtensionFileFilter2
	extends ExtensionFileFilter
{
	public ExtensionFileFilter2() {
		super( ResourceStrings.getString( 768 ), "Project Files (*.jfdproj)" );
	}
}
