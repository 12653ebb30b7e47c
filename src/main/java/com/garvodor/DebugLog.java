package com.garvodor;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Build information (version, build date) and the debug switches, set with system properties:
 * "garvodor.debug" turns debug output on, "garvodor.debuglog.disabled" locks the debug log
 * preferences, "garvodor.showJavaVersion" shows the Java version in the window title.
 */
public class DebugLog
{
	/** Used when the classes do not come from a jar with a manifest version. */
	private static final String DEFAULT_VERSION = "7.0.4"; //NON-NLS

	/** Release builds do not expire. */
	private static final long EXPIRY_MILLIS = 0;

	private static Date buildDate;

	public static String getVersion() {
		String version = DebugLog.class.getPackage().getImplementationVersion();
		return (version != null) ? version : DEFAULT_VERSION;
	}

	public static String getVersionString() {
		return getVersion();
	}

	public static String getVersionText() {
		return getVersion();
	}

	public static String getProductName() {
		return ResourceStrings.getString( 256 );
	}

	/**
	 * The time the classes were built: the modification time of the jar (or class file) this
	 * class was loaded from.
	 */
	public static synchronized Date getBuildDate() {
		if( buildDate == null ) {
			long time = 0;
			URL url = DebugLog.class.getResource( "DebugLog.class" ); //NON-NLS
			if( url != null ) {
				try {
					URLConnection con = url.openConnection();
					time = con.getLastModified();
					con.getInputStream().close();
				} catch( IOException ex ) {
					// no time available
				}
			}
			buildDate = new Date( time );
		}
		return buildDate;
	}

	/**
	 * 0 if this build does not expire.
	 */
	public static long getExpiryMillis() {
		return EXPIRY_MILLIS;
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String getUserName() {
		return System.getProperty( "user.name" ); //NON-NLS
	}

	public static boolean isEnabled() {
		return Boolean.getBoolean( "garvodor.debug" ); //NON-NLS
	}

	public static boolean isDisabled() {
		return Boolean.getBoolean( "garvodor.debuglog.disabled" ); //NON-NLS
	}

	public static boolean isJavaVersionShown() {
		return isEnabled() || Boolean.getBoolean( "garvodor.showJavaVersion" ); //NON-NLS
	}

	/**
	 * Sets the level of the root logger and its handlers: all messages in debug mode, else
	 * warnings and errors only.
	 */
	public static void setupLogging() {
		Level level = isEnabled() ? Level.ALL : Level.WARNING;
		Logger root = Logger.getLogger( "" );
		root.setLevel( level );
		for( Handler handler : root.getHandlers() )
			handler.setLevel( level );
	}
}
