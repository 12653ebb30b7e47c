package com.garvodor;

import java.io.IOException;
import java.util.prefs.Preferences;

/**
 * The message sink of an application (the designer or the help viewer):
 * its name, the folder of its help resources, the prefix of its help keys
 * and the preferences of its help window. Shows help and processes message links.
 */
public class ResourceRoot
	extends MessageSink
{
	private final String name;
	private final String resourcePath;
	private final String keyPrefix;
	private final Preferences preferences;

	public ResourceRoot( String name, String resourcePath, String keyPrefix, Preferences preferences ) {
		this.name = name;
		this.resourcePath = resourcePath;
		this.keyPrefix = keyPrefix;
		this.preferences = preferences;
	}

	public String getName() {
		return name;
	}

	/**
	 * Folder of the resources, ending with '/', e.g. "app/".
	 */
	public String getResourcePath() {
		return resourcePath;
	}

	/**
	 * Prefix of the keys, ending with '.', e.g. "app.".
	 */
	public String getKeyPrefix() {
		return keyPrefix;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * Status texts go to the log (standard output is teed into the log file).
	 */
	@Override
	public void reportStatus( String message ) {
		if( message != null && !message.isEmpty() )
			System.out.println( message );
	}

	@Override
	public void showHelp( String topic ) {
		HelpWindowManager.getInstance().showHelp( topic );
	}

	/**
	 * Links with a scheme (e.g. "https:", "mailto:") are opened in the browser,
	 * other links are help topics.
	 */
	@Override
	public void processLink( String link ) {
		if( link == null || link.isEmpty() || link.equals( "#" ) ) //NON-NLS
			return;

		if( link.matches( "[a-zA-Z][a-zA-Z0-9+.-]*:.*" ) ) { //NON-NLS
			try {
				UrlOpener.openURL( link );
			} catch( IOException ex ) {
				ex.printStackTrace();
			}
		} else
			showHelp( link );
	}
}
