/*
 * Reads and writes typed values through java.util.prefs.Preferences, storing each value as text or
 * a number under a key. The put...OrRemove writers delete the key when the value equals its
 * default, so a reader given the same default returns it when the key is absent. Compound values
 * use fixed text forms: string arrays as numbered keys, long arrays, dimensions and rectangles as
 * comma-separated numbers, and escaped strings with backslash sequences. Other helpers swallow
 * specific exceptions or shorten keys that are too long.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Utility methods for java.util.prefs.Preferences.
 *
 */
public class PreferencesUtil {
	public static void putStringOrRemove( Preferences prefs, String key, String value, String defaultValue ) {
		// The reference check lets a null value with a null default, or the same instance, skip
		// equals and remove the key.
		if( value != defaultValue && !value.equals( defaultValue ) )
			prefs.put( key, value );
		else
			prefs.remove( key );
	}

	public static void putIntOrRemove( Preferences prefs, String key, int value, int defaultValue ) {
		if( value != defaultValue )
			prefs.putInt( key, value );
		else
			prefs.remove( key );
	}

	public static void putLongOrRemove( Preferences prefs, String key, long value, long defaultValue ) {
		if( value != defaultValue )
			prefs.putLong( key, value );
		else
			prefs.remove( key );
	}

	public static void putBooleanOrRemove( Preferences prefs, String key, boolean value, boolean defaultValue ) {
		if( value != defaultValue )
			prefs.putBoolean( key, value );
		else
			prefs.remove( key );
	}

	public static char getChar( Preferences prefs, String key, char defaultValue ) {
		String s = prefs.get( key, null );
		// Only the first character of the stored string is used; a missing or empty value gives
		// the default.
		return (s != null && s.length() > 0)
			? s.charAt( 0 )
			: defaultValue;
	}

	public static void putCharOrRemove( Preferences prefs, String key, char value, char defaultValue ) {
		// The zero character is never stored; it removes the key just like the default does, so
		// getChar then returns the default.
		if( value == defaultValue || value == 0 )
			prefs.remove( key );
		else
			prefs.put( key, new String( new char[] { value } ) );
	}

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T getEnum( Preferences prefs, String key, T defaultValue ) {
		// The value is stored as an ordinal, and -1 marks an absent key; any negative stored
		// number also yields the default.
		int ordinal = prefs.getInt( key, -1 );
		if( ordinal < 0 )
			return defaultValue;

		// The enum class comes from defaultValue, so it must not be null. For a constant with its
		// own body, getClass is an anonymous subclass whose getEnumConstants returns null, which
		// falls back to the default.
		Class<T> defaultClass = (Class<T>) defaultValue.getClass();
		T[] values = defaultClass.getEnumConstants();
		if( values == null )
			return defaultValue;

		// Constants normally sit at their ordinal's index, e.g. ordinal 2 is values[2], so the
		// loop below is only a fallback. An ordinal past the end, such as 7 for a three-constant
		// enum, returns the default.
		if( ordinal < values.length && values[ordinal].ordinal() == ordinal )
			return values[ordinal];

		// ordinal numbers do not map directly to T[]
		for( T v : values ) {
			if( v.ordinal() == ordinal )
				return v;
		}

		return defaultValue;
	}

	public static <T extends Enum<T>> void putEnumOrRemove( Preferences prefs, String key, T value, T defaultValue ) {
		// Identity comparison is equality for enum constants; a stored ordinal stays correct only
		// while the constants keep their declaration order.
		if( value != defaultValue )
			prefs.putInt( key, value.ordinal() );
		else
			prefs.remove( key );
	}

	public static <T extends Enum<T>> T getEnumByName( Preferences prefs, String key, T defaultValue ) {
		String name = prefs.get( key, null );
		if( name == null )
			return defaultValue;

		try {
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) defaultValue.getClass();
			// A name that matches no constant makes valueOf throw IllegalArgumentException, which
			// maps to the default.
			return Enum.valueOf( c, name );
		} catch( IllegalArgumentException ex ) {
			return defaultValue;
		}
	}

	public static <T extends Enum<T>> void putEnumNameOrRemove( Preferences prefs, String key, T value, T defaultValue ) {
		if( value != defaultValue )
			prefs.put( key, value.name() );
		else
			prefs.remove( key );
	}

	public static String[] getStringArray( Preferences prefs, String key ) {
		ArrayList<String> list = new ArrayList<>();

		// Elements live under key1, key2 and so on, and reading stops at the first missing index
		// or after 10000 entries. For example, keys recent1 and recent2 with no recent3 give a
		// two-element array.
		for( int i = 0; i < 10000; i++ ) {
			String s = prefs.get( key + (i+1), null );
			if( s == null )
				break;
			list.add( s );
		}

		return list.toArray( new String[list.size()] );
	}

	public static void putStringArray( Preferences prefs, String key, String[] value ) {
		// Indexes start at 1 to match getStringArray. Afterwards, higher keys left from a longer
		// array are removed up to the first gap, so writing 2 elements where 4 were stored removes
		// key3 and key4.
		for( int i = 0; i < value.length; i++ )
			prefs.put( key + (i+1), value[i] );

		// remove all remaining keys after array
		for( int i = value.length; prefs.get( key + (i+1), null ) != null; i++ )
			prefs.remove( key + (i+1) );
	}

	public static String getEscapedString( Preferences prefs, String key, String defaultValue ) {
		String v = prefs.get( key, null );
		if( v == null )
			return defaultValue;

		StringBuilder buf = new StringBuilder( v.length() );
		for( int i = 0; i < v.length(); i++ ) {
			char ch = v.charAt( i );
			// A backslash at the very end is kept as is. An unknown escape such as \x moves i
			// back, so the backslash is appended and the next character is read on the following
			// pass.
			if( ch == '\\' && i + 1 < v.length() ) {
				switch( v.charAt( ++i ) ) {
					case 't':	ch = '\t'; break;
					case 'n':	ch = '\n'; break;
					case 'r':	ch = '\r'; break;
					case '\\':	ch = '\\'; break;
					default:	i--; break;
				}
			}
			buf.append( ch );
		}
		return buf.toString();
	}

	public static void putEscapedString( Preferences prefs, String key, String value ) {
		// Backslashes are doubled first, so the backslashes added for \n, \r and \t are not
		// doubled again. A tab becomes backslash-t, which getEscapedString turns back into a tab.
		value = value	.replaceAll( "\\\\", "\\\\\\\\" )
						.replaceAll( "\\n", "\\\\n" )
						.replaceAll( "\\r", "\\\\r" )
						.replaceAll( "\\t", "\\\\t" );

		prefs.put( key, value );
	}

	public static Dimension getDimension( Preferences prefs, String key, Dimension defaultValue ) {
		String v = prefs.get( key, null );
		if( v == null )
			return defaultValue;

		// The format is "width, height", split at the first comma with spaces trimmed, so "640,
		// 480" gives 640 by 480; a missing comma or a non-integer part gives the default.
		int comma = v.indexOf( ',' );
		if( comma < 0 )
			return defaultValue;

		try {
			int width = Integer.parseInt( v.substring( 0, comma ).trim() );
			int height = Integer.parseInt( v.substring( comma + 1 ).trim() );
			return new Dimension( width, height );
		} catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}

	public static void putDimension( Preferences prefs, String key, Dimension value ) {
		prefs.put( key, value.width + ", " + value.height );
	}

	public static Rectangle getRectangle( Preferences prefs, String key, Rectangle defaultValue ) {
		String v = prefs.get( key, null );
		if( v == null )
			return defaultValue;

		if( v.indexOf( ',' ) < 0  )
			return defaultValue;

		// The format is "x, y, width, height", as written by putRectangle. Fewer than three commas
		// or a non-integer part returns the default, and everything after the third comma must
		// parse as the height.
		int comma1 = v.indexOf( ',' );
		int comma2 = v.indexOf( ',', comma1 + 1 );
		int comma3 = v.indexOf( ',', comma2 + 1 );
		if( comma1 < 0 || comma2 < 0 || comma3 < 0 )
			return defaultValue;

		try {
			int x = Integer.parseInt( v.substring( 0, comma1 ).trim() );
			int y = Integer.parseInt( v.substring( comma1 + 1, comma2 ).trim() );
			int width = Integer.parseInt( v.substring( comma2 + 1, comma3 ).trim() );
			int height = Integer.parseInt( v.substring( comma3 + 1 ).trim() );
			return new Rectangle( x, y, width, height );
		} catch( NumberFormatException ex ) {
			return defaultValue;
		}
	}

	public static void putRectangle( Preferences prefs, String key, Rectangle value ) {
		prefs.put( key, value.x + ", " + value.y + ", " + value.width + ", " + value.height );
	}

	public static long[] getLongArray( Preferences prefs, String key ) {
		return getLongArrayWithRadix( prefs, key, 10 );
	}

	public static long[] getLongArrayWithRadix( Preferences prefs, String key, int radix ) {
		String v = prefs.get( key, null );
		if( v == null )
			return null;

		// StringTokenizer drops empty tokens, so "1,,2" yields two values. Tokens are not trimmed,
		// so spaces make parsing fail and the method returns null, not an empty array, e.g.
		// "ff,10" in radix 16 gives 255 and 16.
		StringTokenizer st = new StringTokenizer( v, "," );
		try {
			long[] ids = new long[st.countTokens()];
			for( int i = 0; i < ids.length; i++ )
				ids[i] = Long.parseLong( st.nextToken(), radix );
			return ids;
		} catch( NumberFormatException ex ) {
			return null;
		}
	}

	public static void putLongArray( Preferences prefs, String key, long[] value ) {
		putLongArrayWithRadix( prefs, key, value, 10 );
	}

	public static void putLongArrayWithRadix( Preferences prefs, String key, long[] value, int radix ) {
		// Values are joined by commas without spaces, the form getLongArrayWithRadix parses; an
		// empty array stores an empty string, which reads back as an empty array.
		StringBuilder buf = new StringBuilder( value.length * 10 );
		for( int i = 0; i < value.length; i++ ) {
			if( i > 0 )
				buf.append( ',' );
			buf.append( Long.toString( value[i], radix ) );
		}
		prefs.put( key, buf.toString() );
	}

	public static void removeChangeListener( Preferences prefs, PreferenceChangeListener listener ) {
		try {
			// Preferences throws IllegalArgumentException for a listener that is not registered,
			// so callers can remove a listener without checking first.
			prefs.removePreferenceChangeListener( listener );
		} catch( IllegalArgumentException ex ) {
			// ignore (listener was not added)
		}
	}

	public static void removeKeys( Preferences prefs, String... keys ) {
		for( String key : keys )
			prefs.remove( key );
	}

	public static boolean nodeExists( Preferences prefs, String pathName ) {
		try {
			// A backing store failure is reported as the node not existing.
			return prefs.nodeExists( pathName );
		} catch( BackingStoreException ex ) {
			return false;
		}
	}

	/**
	 * Shortens key if it is too long for preferences, adding a suffix consisting of a dash and
	 * the hexadecimal code of the keys hash code.
	 */
	public static String shortenKey( String key ) {
		// A long key keeps its first MAX_KEY_LENGTH - 9 characters, then a dash and its hash in
		// hex, which is at most 8 digits. With the limit of 80 that makes at most 71 + 1 + 8 = 80
		// characters.
		if( key.length() <= Preferences.MAX_KEY_LENGTH )
			return key;

		// append a suffix consisting of a dash and the hexadecimal code of the keys hash code.
		return key.substring( 0, Preferences.MAX_KEY_LENGTH - 9 ) + '-' + Integer.toHexString( key.hashCode() );
	}
}
