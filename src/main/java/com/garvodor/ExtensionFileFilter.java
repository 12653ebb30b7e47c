package com.garvodor;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class implements a simple file filter.
 */
public class ExtensionFileFilter extends AbstractFileFilter
{
	private final String[] extensions;
	private final String description;

	/**
	 * Creates a filter for the given comma-separated file extensions
	 * and the description that it displays in the file chooser.
	 */
	public ExtensionFileFilter( String extensionList, String description )
	{
		// Tokens are neither trimmed nor lowercased. Since accept lowercases the file name,
		// extensions must be lowercase, with no surrounding spaces, to match.
		StringTokenizer stringtokenizer = new StringTokenizer(extensionList, ",");
		extensions = new String[stringtokenizer.countTokens()];

		for (int i = 0; i < extensions.length; i++) {
			extensions[i] = stringtokenizer.nextToken();
		}

		this.description = description;
	}

	@Override
	public boolean accept( File file )
	{
		if( file == null ) {
			return false;
		}
		// Directories always pass so the chooser can still navigate.
		if( file.isDirectory() ) {
			return true;
		}
		String name = file.getName().toLowerCase();

		for (final String ext : extensions) {
			// A plain suffix test: without a leading dot, "png" also matches a name like "foopng".
			if (name.endsWith(ext)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getDefaultExtension() {
		// The first listed extension. An empty list makes this throw.
		return extensions[0];
	}
}
