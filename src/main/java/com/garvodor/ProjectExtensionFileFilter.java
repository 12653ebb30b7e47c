package com.garvodor;

/**
 * File filter for project files.
 */
public class ProjectExtensionFileFilter
	extends ExtensionFileFilter
{
	public ProjectExtensionFileFilter() {
		super( ResourceStrings.getString( 768 ), "Project Files (*.jfdproj)" );
	}
}
