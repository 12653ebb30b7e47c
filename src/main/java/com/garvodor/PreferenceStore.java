/*
 * Holds preference values in static fields loaded from the context's preference node and writes
 * each change back through setters. A static initializer loads the values, records the root node
 * and registers a listener that reloads everything when the path tree registry changes. Reload and
 * the two path setters fire property-change events only when the class path or native library path
 * array differs by content. Byte data, long values and an encrypted string live in separate nodes
 * under the user root, looked up on each call.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * App-wide preference store for JFormDesigner preferences.
 */
public class PreferenceStore implements Tagged
{
	public static final String STATIC_CLASSPATH_PROPERTY = "staticClasspath";

	/**
	 * A placeholder Object serves as the event source because every member of this class is
	 * static.
	 */
	private static SwingPropertyChangeSupport propertyChangeSupport = new SwingPropertyChangeSupport( new Object() );

	private static Preferences prefs;
	private static Preferences rootPrefs;

	/**
	 * This support object is declared above this block, so it already exists when reload runs;
	 * reload(false) fires no events for the initial load.
	 */
	static
	{
		reload( false );
		rootPrefs = FormGlobals.getContext().getRootPreferences();
		assert "/jformdesigner".equals( rootPrefs.absolutePath() );

		// Any registry change reloads all values and fires events for the path arrays whose
		// content changed.
		PathTreeRegistry.getInstance().addChangeListener( e ->
		{
			// reload preferences
			reload( true );
		} );
	}
	/**
	 * These are declared after the static block and have no initializers; giving them initializers
	 * would overwrite the values reload stored there, because static initializers run in text
	 * order.
	 */
	private static boolean enabled;
	private static int level;
	private static String text;
	private static String[] staticClasspath;
	static final String NATIVE_LIBRARY_PATH_PROPERTY = "nativeLibraryPath";
	private static String[] nativeLibraryPath;

	static void reload( boolean firePropertyChanged )
	{
		// The old arrays are captured before the fields are replaced, so changes can be detected
		// afterwards.
		String[] oldStaticClasspath = staticClasspath;
		String[] oldNativeLibraryPath = nativeLibraryPath;

		prefs = FormGlobals.getContext().getPreferences();

		assert "/jformdesigner/prefs".equals( prefs.absolutePath() );

		// Defaults are enabled true, level 1 and text null; the setters pass the same defaults to
		// their put-or-remove calls.
		enabled = prefs.getBoolean( FormStrings.getDecodedString( 1029 ), true );
		level = prefs.getInt( FormStrings.getDecodedString( 1030 ), 1 );
		text = prefs.get( FormStrings.getDecodedString( 1031 ), null );
		staticClasspath = PreferencesUtil.getStringArray( prefs, "staticclasspath" ); //$NON-NLS-1$
		nativeLibraryPath = PreferencesUtil.getStringArray( prefs, "nativelibrarypath" ); //$NON-NLS-1$

		if( firePropertyChanged )
		{
			// Arrays.equals treats two null arrays as equal but a null array and an empty one as
			// different, so the latter pair fires an event.
			if( !Arrays.equals( oldStaticClasspath, staticClasspath ) )
				propertyChangeSupport.firePropertyChange( STATIC_CLASSPATH_PROPERTY, oldStaticClasspath, staticClasspath );
			if( !Arrays.equals( oldNativeLibraryPath, nativeLibraryPath ) )
				propertyChangeSupport.firePropertyChange( NATIVE_LIBRARY_PATH_PROPERTY, oldNativeLibraryPath, nativeLibraryPath );
		}
	}

	public static void flush()
	{
		try
		{
			// Failures are swallowed, so a caller cannot tell whether the data reached the backing
			// store.
			prefs.flush();
		}
		catch( BackingStoreException ex )
		{
			// ignore
		}
	}

	public static Preferences getPrefs()
	{
		return prefs;
	}

	public static Preferences getRootPrefs()
	{
		return rootPrefs;
	}

	static Preferences appNode()
	{
		return Preferences.userRoot().node( "/jformdesigner" );
	}

	static Preferences secureNode()
	{
		return Preferences.userRoot().node( EncodedStrings.getDecodedString( 25 ) );
	}

	//---- change listeners ---------------------------------------------------

	public static void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public static void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	//---- license ------------------------------------------------------------

	static byte[] loadLicenseBytes()
	{
		// Returns null when no entry exists, because null is the default passed here.
		return appNode().getByteArray( LicenseKey.getBeginMarker(), null );
	}

	/**
	 * Unlike the other writers, this one lets a flush failure reach the caller.
	 */
	static void saveLicenseBytes( byte[] licenseBytes )
		throws BackingStoreException
	{
		Preferences prefs = appNode();
		prefs.putByteArray( LicenseKey.getBeginMarker(), licenseBytes );
		prefs.flush();
	}

	static long[] loadLongs()
	{
		// Read with radix 34, the same radix saveLongs writes with.
		return PreferencesUtil.getLongArrayWithRadix( appNode(), LicenseKey.getDefaultMessage(), 34 );
	}

	private static void saveLongs( long[] data )
	{
		Preferences prefs = appNode();
		PreferencesUtil.putLongArrayWithRadix( prefs, LicenseKey.getDefaultMessage(), data, 34 );
		try
		{
			prefs.flush();
		}
		catch( BackingStoreException ex )
		{
			// ignore
		}
	}

	/**
	 * Merges the new values into the stored ones, e.g. stored {5, 2} and new {2, 7} sort to {2,
	 * 5}, one value is found missing, and {2, 5, 7} is saved. Repeats inside newData are each
	 * appended, and when nothing is stored newData is saved as it is.
	 */
	public static void addLongs( long[] newData )
	{
		long[] data = loadLongs();
		if( data != null )
		{
			// Sorting is needed for binarySearch; the saved array keeps this sorted part followed
			// by the new values in input order.
			Arrays.sort( data );

			// count new values
			int newCount = 0;
			for( long v : newData )
			{
				if( Arrays.binarySearch( data, v ) < 0 )
					newCount++;
			}

			// When every value is already stored, nothing is written.
			if( newCount > 0 )
			{
				// append new values
				long[] newData2 = new long[data.length + newCount];
				System.arraycopy( data, 0, newData2, 0, data.length );
				int index = data.length;
				for( long v : newData )
				{
					if( Arrays.binarySearch( data, v ) < 0 )
						newData2[index++] = v;
				}

				saveLongs( newData2 );
			}
		}
		else
			saveLongs( newData );
	}

	//---- encrypted string ---------------------------------------------------

	static String readEncryptedString()
	{
		// Any RuntimeException during decryption yields null, as does a result with a character
		// Character.isDefined rejects.
		String s = secureNode().get( EncodedStrings.getDecodedString( 26 ), null );
		try
		{
			s = StringCipher.decryptString( s );

			// check for reasonable characters
			for( int i = 0; i < s.length(); i++ )
			{
				if( !Character.isDefined( s.charAt( i ) ) )
					return null;
			}
			return s;
		}
		catch( RuntimeException ex )
		{
			return null;
		}
	}

	static void writeEncryptedString( String s )
	{
		try
		{
			// If encryption throws, nothing is stored and the old entry stays.
			s = StringCipher.encryptString( s );
		}
		catch( RuntimeException ex )
		{
			return;
		}

		Preferences prefs = secureNode();
		PreferencesUtil.putStringOrRemove( prefs, EncodedStrings.getDecodedString( 26 ), s, null );
		try
		{
			prefs.flush();
		}
		catch( BackingStoreException ex )
		{
			// ignore
		}
	}

	//---- debug log ----------------------------------------------------------

	public static boolean isEnabled()
	{
		// While DebugLog reports disabled, this reads as true and getLevel reads as 0, and both
		// setters return without storing anything.
		return DebugLog.isDisabled() ? true : enabled;
	}

	public static void setEnabled( boolean enabled )
	{
		if( DebugLog.isDisabled() )
			return;

		PreferenceStore.enabled = enabled;
		PreferencesUtil.putBooleanOrRemove( prefs, FormStrings.getDecodedString( 1029 ), enabled, true );
	}

	public static int getLevel()
	{
		return DebugLog.isDisabled() ? 0 : level;
	}

	public static void setLevel( int level )
	{
		if( DebugLog.isDisabled() )
			return;

		PreferenceStore.level = level;
		PreferencesUtil.putIntOrRemove( prefs, FormStrings.getDecodedString( 1030 ), level, 1 );
	}

	public static String getText()
	{
		return text;
	}

	public static void setText( String text )
	{
		PreferenceStore.text = text;
		PreferencesUtil.putStringOrRemove( prefs, FormStrings.getDecodedString( 1031 ), text, null );
	}

	//---- extension class path -----------------------------------------------

	public static String[] getStaticClasspath()
	{
		return staticClasspath;
	}

	public static void setStaticClasspath( String[] staticClasspath )
	{
		String[] oldStaticClasspath = PreferenceStore.staticClasspath;
		// The field is replaced and written first; the event fires only when the new array differs
		// by content.
		PreferenceStore.staticClasspath = staticClasspath;
		PreferencesUtil.putStringArray( prefs, "staticclasspath", staticClasspath ); //$NON-NLS-1$
		if( !Arrays.equals( oldStaticClasspath, staticClasspath ) )
			propertyChangeSupport.firePropertyChange( STATIC_CLASSPATH_PROPERTY, oldStaticClasspath, staticClasspath );
	}

	//---- native library path ------------------------------------------------

	public static String[] getNativeLibraryPath()
	{
		return nativeLibraryPath;
	}

	public static void setNativeLibraryPath( String[] nativeLibraryPath )
	{
		String[] oldNativeLibraryPath = PreferenceStore.nativeLibraryPath;
		PreferenceStore.nativeLibraryPath = nativeLibraryPath;
		PreferencesUtil.putStringArray( prefs, "nativelibrarypath", nativeLibraryPath ); //$NON-NLS-1$
		if( !Arrays.equals( oldNativeLibraryPath, nativeLibraryPath ) )
			propertyChangeSupport.firePropertyChange( NATIVE_LIBRARY_PATH_PROPERTY, oldNativeLibraryPath, nativeLibraryPath );
	}
}
