/*
 * Static helpers used across the program, holding no mutable state. They cover null-safe string
 * comparison, dotted class-name parsing, relativizing and normalizing file paths, copying typed
 * arrays with elements added, removed or filtered, escaped join and split, XML, Java-literal and
 * URL escaping, placeholder and regex substitution, and scheduling work on the Swing event queue.
 * The path helpers share pathElements, and resolvePath reaches normalizeFile through
 * normalizePath. joinEscaped and splitEscaped are an inverse pair built on escapeChars and
 * unescapeChar. The two invokeLater helpers coordinate through holder objects that the caller owns
 * and must reuse.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil
{
	public static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * True when the system property is set to any value. It is read once at class initialization,
	 * so setting the property later has no effect.
	 */
	public static final boolean	HELP_CAPTURE	= (System.getProperty( "jformdesigner.help.capture" ) != null);

	public static final Comparator<String>	CASE_INSENSITIVE_COMPARATOR	= (s1, s2) -> {
		return compareIgnoreCaseNullSafe( s1, s2 );
	};


	public static boolean safeEquals( Object o1, Object o2 ) {
		if( o1 == o2 )
			return true;

		if( o1 == null || o2 == null )
			return false;

		return o1.equals( o2 );
	}

	public static int compareIgnoreCaseNullSafe( String s1, String s2 ) {
		if( s1 == s2 )
			return 0;

		if( s1 == null )
			return -1;

		if( s2 == null )
			return 1;

		return s1.compareToIgnoreCase( s2 );
	}


	public static String emptyToNull( String s ) {
		return (s != null && s.length() > 0)
				? s
				: null;
	}

	public static String nullToDefault( String s, String def ) {
		return (s != null)
				? s
				: def;
	}

	/**
	 * Empty s counts as null. nullIfEqual("", "x") and nullIfEqual("x", "x") both give null, while
	 * nullIfEqual("y", "x") gives "y". t must be non-null.
	 */
	public static String nullIfEqual( String s, String t ) {
		s = emptyToNull( s );
		return t.equals( s )
			? null
			: s;
	}

	public static String removePrefix( String s, String prefix ) {
		return s.startsWith( prefix )
			? s.substring( prefix.length() )
			: s;
	}

	public static String removeSuffix( String s, String suffix ) {
		return s.endsWith( suffix )
			? s.substring( 0, s.length() -suffix.length() )
			: s;
	}

	/**
	 * Keeps nesting markers, so a nested class yields "Outer$Inner". A class in the default
	 * package keeps its whole name because lastIndexOf gives -1.
	 */
	public static String unqualifiedClassName( Class<?> clazz ) {
		String name = clazz.getName();
		return name.substring( name.lastIndexOf( '.' ) +1 );
	}

	public static String simpleNameOf( String fullName ) {
		return fullName.substring( fullName.lastIndexOf( '.' ) +1 );
	}

	public static String qualifierOf( String fullName ) {
		int lastDot = fullName.lastIndexOf( '.' );
		return (lastDot >= 0) ? fullName.substring( 0, lastDot ) : null;
	}

	/**
	 * Returns the file name or path without its extension, e.g. "a/b/Panel.form" gives
	 * "a/b/Panel"; a name without extension is returned as it is.
	 */
	public static String removeExtension( String path ) {
		int dot = path.lastIndexOf( '.' );
		// Uses the later of '/' and '\\', so a dot in a directory name, as in "a.b/Panel", is not
		// taken as an extension.
		int sep = Math.max( path.lastIndexOf( '/' ), path.lastIndexOf( '\\' ) );
		return (dot > sep) ? path.substring( 0, dot ) : path;
	}

	/**
	 * True only for packageName, a dot, and a non-empty name with no further dot. ("a.b", "a.b.C")
	 * is true and "a.b.c.D" is false. "a.bc" fails the charAt test although it starts with "a.b".
	 */
	public static boolean isDirectChildName( String packageName, String className ) {
		int packageLen = packageName.length();
		return className.length() >= packageLen +2 &&
				className.startsWith( packageName ) &&
				className.charAt( packageLen ) == '.' &&
				className.indexOf( '.', packageLen +1 ) < 0;
	}

	/**
	 * "java.util.Map$Entry" gives "Entry in Map (java.util)". Only the last '$' splits, so "A$B$C"
	 * gives "C in A$B". A name with neither a dot nor a '$' is returned unchanged.
	 */
	public static String describeClassName( String fullName ) {
		int lastDot = fullName.lastIndexOf( '.' );
		String qualifier = (lastDot >= 0) ? fullName.substring( 0, lastDot ) : null;

		String tail = fullName.substring( lastDot +1 );
		int dollar = tail.lastIndexOf( '$' );

		if( qualifier == null && dollar < 0 )
			return fullName;

		StringBuilder buf = new StringBuilder( fullName.length() +2 + (dollar >= 0 ? 3 : 0) );

		// inner classes: "Inner in Outer"
		if( dollar < 0 )
			buf.append( tail );
		else
			buf.append( tail.substring( dollar +1 ) ).append( " in " )
				.append( tail.substring( 0, dollar ) );

		// qualifier: " (package)"
		if( qualifier != null )
			buf.append( " (" ).append( qualifier ).append( ')' );

		return buf.toString();
	}

	/**
	 * Passes the index of the first '(' in the description to TextBuilder together with
	 * TextStyle.Lz. That index is -1 when the name has no qualifier.
	 */
	public static TextBuilder methodLabel( String singleMethodFullName ) {
		String label = describeClassName( singleMethodFullName );
		return new TextBuilder( label, label.indexOf( '(' ), -1, TextStyle.Lz );
	}

	public static TextBuilder qualifiedLabel( String shortName, String domain ) {
		return new TextBuilder( shortName.length() +domain.length() +3 )
			.aX( shortName )
			.a( TextStyle.Lz )
				.aX( " (" )
				.aX( domain )
				.g( ')' ).kQ();
	}

	/**
	 * Arguments alternate between keys and values. Each key is written after two spaces (none
	 * before the first) and followed by a thin space U+2009, and each value goes to o. With an odd
	 * count, the last key gets no value.
	 */
	public static TextBuilder formatPairs( Object... pairs ) {
		TextStyle domStyle = TextStyle.Lz;
		TextBuilder buf = new TextBuilder();

		for( int i = 0; i < pairs.length; i++ ) {
			if( i % 2 == 0 ) {
				buf.a( domStyle );
				if( i > 0 )
					buf.aX( "  " );
				buf.aX( String.valueOf( pairs[i] ) );
				buf.g( '\u2009' );
				buf.kQ();
			} else
				buf.o( pairs[i] );
		}

		return buf;
	}


	/**
	 * ("get", "name") gives "getName". postfix must be non-empty.
	 */
	public static String capitalize( String prefix, String postfix ) {
		int prefixLen = prefix.length();
		int postfixLen = postfix.length();
		char[] chars = new char[prefixLen +postfixLen];
		prefix.getChars( 0, prefixLen, chars, 0 );
		postfix.getChars( 0, postfixLen, chars, prefixLen );
		chars[prefixLen] = Character.toUpperCase( chars[prefixLen] );
		return new String( chars );
	}

	public static String capitalizeFirst( String s ) {
		char[] chars = s.toCharArray();
		chars[0] = Character.toUpperCase( chars[0] );
		return new String( chars );
	}

	public static String uncapitalizeFirst( String s ) {
		char[] chars = s.toCharArray();
		chars[0] = Character.toLowerCase( chars[0] );
		return new String( chars );
	}

	public static String dropLastSegment( String s ) {
		int pos = s.lastIndexOf( '.' );
		return (pos < 0) ? s : s.substring( 0, pos );
	}

	public static String lastSegment( String s ) {
		int pos = s.lastIndexOf( '.' );
		return (pos < 0) ? null : s.substring( pos +1 );
	}


	public static String relativePath( String refPath, String path ) {
		return relativePathOpt( refPath, path, false );
	}

	/**
	 * A null refPath returns path, equal strings give ".", and a path inside refPath loses that
	 * prefix. Other paths climb with ".." only when findCommonAncestor is set; otherwise they are
	 * returned as given.
	 */
	public static String relativePathOpt( String refPath, String path, boolean findCommonAncestor ) {
		if( refPath == null )
			return path;

		if( path.equals( refPath ) )
			return ".";

		int refPathLen = refPath.length();
		// The separator check stops "/a/bc" from counting as inside "/a/b". The File comparison
		// also accepts prefixes that File.equals treats as equal, such as strings differing in
		// case on file systems that ignore case.
		if( path.length() > refPathLen &&
			path.charAt( refPathLen ) == File.separatorChar &&
			(path.startsWith( refPath ) || new File( refPath ).equals( new File( path.substring( 0, refPathLen ) ) )) )
			return path.substring( refPathLen +1 );

		if( !findCommonAncestor )
			return path;

		File[] refElems = pathElements( new File( refPath ) );
		File[] pathElems = pathElements( new File( path ) );

		if( refElems.length < 1 || pathElems.length < 1 || !refElems[0].equals( pathElems[0] ) )
			return path;

		// i ends at the first depth where the element lists differ. For refPath "/a/b/x" and path
		// "/a/c", i is 2, giving two ".." then "c", that is "../../c". Different roots, such as
		// different drives, return path unchanged.
		int i = 1;
		for( ; i < refElems.length && i < pathElems.length; i++ ) {
			if( !refElems[i].equals( pathElems[i] ) )
				break;
		}

		StringBuilder buf = new StringBuilder();

		for( int k = i; k < refElems.length; k++ )
			buf.append( ".." ).append( File.separatorChar );

		for( int k = i; k < pathElems.length; k++ )
			buf.append( pathElems[k].getName() ).append( File.separatorChar );

		// Drops the trailing separator. For an ancestor path, only ".." segments remain: "/a"
		// relative to "/a/b" gives "..".
		buf.deleteCharAt( buf.length() -1 );
		return buf.toString();
	}

	// converts relative path to absolute path
	public static String resolvePath( String refPath, String path ) {
		if( refPath == null )
			return path;

		// path is already absolute
		if( new File( path ).isAbsolute() )
			return path;

		// path is reference directory
		if( path.equals( "." ) )
			return refPath;

		// "/a/b" with "../c" is joined and folded to "/a/c".
		return normalizePath( refPath +File.separatorChar +path );
	}

	/**
	 * The substring test also sends names like "a..b" through normalizeFile, which keeps them as
	 * ordinary names.
	 */
	private static String normalizePath( String path ) {
		if( !path.contains( ".." ) )
			return path;

		return normalizeFile( new File( path ) ).getPath();
	}

	/**
	 * Rebuilds the file from its first element, stepping to the parent on each ".." and appending
	 * any other name. "/a/b/../c" becomes "/a/c". If ".." would climb above the first element, the
	 * original file is returned.
	 */
	public static File normalizeFile( File file ) {
		if( file == null || !file.getPath().contains( ".." ) )
			return file;

		File[] elems = pathElements( file );
		if( elems.length <= 1 )
			return file;

		File normFile = elems[0];
		for( int i = 1; i < elems.length; i++ ) {
			String filename = elems[i].getName();
			if( "..".equals( filename ) ) {
				normFile = normFile.getParentFile();
				if( normFile == null )
					return file;
			} else
				normFile = new File( normFile, filename );
		}

		return normFile;
	}

	/**
	 * Index 0 is the root, or the first name of a relative path, and the last element is file
	 * itself.
	 */
	private static File[] pathElements( File file ) {
		LinkedList<File> list = new LinkedList<>();

		File f = file;
		while( f != null ) {
			list.addFirst( f );
			f = f.getParentFile();
		}

		return list.toArray( new File[list.size()] );
	}

	/**
	 * Groups runs of consecutive values as {first, last, count}. {5, 1, 2, 3, 7} is sorted as a
	 * copy and gives {1,3,3}, {5,5,1} and {7,7,1}. A repeated number closes the current run, so
	 * {2, 2} gives {2,2,1} twice.
	 */
	public static int[][] toRanges( int[] numbers ) {
		if( numbers.length == 0 )
			return new int[0][];
		if( numbers.length == 1 )
			return new int[][] { { numbers[0], numbers[0], 1 } };

		numbers = numbers.clone();
		Arrays.sort( numbers );

		int[][] ranges = new int[numbers.length][];
		int rangeIndex = 0;
		int[] range = {numbers[0], -1, -1};
		for( int i = 1; i < numbers.length; i++ ) {
			if( numbers[i] != numbers[i-1] +1 ) {
				range[1] = numbers[i-1];
				range[2] = range[1] - range[0] + 1;
				ranges[rangeIndex++] = range;
				range = new int[] {numbers[i], -1, -1};
			}
		}
		range[1] = numbers[numbers.length-1];
		range[2] = range[1] - range[0] + 1;
		ranges[rangeIndex++] = range;

		// ranges was sized for one run per number and is trimmed unless that worst case occurred.
		if( rangeIndex == ranges.length )
			return ranges;

		int[][] tmp= new int[rangeIndex][];
		System.arraycopy( ranges, 0, tmp, 0, rangeIndex );
		return tmp;
	}

	/**
	 * Returns {min, max}, or null for an empty array.
	 */
	public static int[] minMax( int[] numbers ) {
		if( numbers.length == 0 )
			return null;
		if( numbers.length == 1 )
			return new int[] { numbers[0], numbers[0] };

		int min = numbers[0];
		int max = numbers[0];

		for( int i = 1; i < numbers.length; i++ ) {
			int n = numbers[i];
			if( min > n )
				min = n;
			if( max < n )
				max = n;
		}

		return new int[] { min, max };
	}


	/**
	 * Keeps the elements of arr1 that also occur in arr2 by identity, in arr1's order and
	 * including duplicates. A counting pass sizes the result exactly, using arr1's component type.
	 */
	@SuppressWarnings( { "unchecked" } )
	public static <T> T[] intersectArrays( T[] arr1, T[] arr2 ) {
		int len = 0;
		for( T o1 : arr1 )
			if( containsIdentity( arr2, o1 ) )
				len++;

		T[] intersection = (T[]) Array.newInstance( arr1.getClass().getComponentType(), len );

		int intersectionPos = 0;
		for( int i1 = 0; i1 < arr1.length; i1++ ) {
			if( containsIdentity( arr2, arr1[i1] ) )
				intersection[intersectionPos++] = arr1[i1];
		}

		return intersection;
	}


	public static <T> boolean containsIdentity( T[] elements, T element ) {
		return indexOfIdentity( elements, element ) >= 0;
	}

	public static <T> int indexOfIdentity( T[] elements, T element ) {
		for( int i = 0; i < elements.length; i++ ) {
			if( elements[i] == element )
				return i;
		}

		return -1;
	}


	public static <T> boolean containsEqual( T[] elements, T element ) {
		return indexOfEqual( elements, element ) >= 0;
	}

	public static <T> int indexOfEqual( T[] elements, T element ) {
		for( int i = 0; i < elements.length; i++ ) {
			if( elements[i].equals( element ) )
				return i;
		}

		return -1;
	}

	/**
	 * The result uses arr1's component type, so every element of arr2 must be storable in it.
	 */
	@SuppressWarnings( { "unchecked" } )
	public static <T> T[] concatArrays( T[] arr1, T[] arr2 ) {
		int len = arr1.length +arr2.length;
		T[] newElements = (T[]) Array.newInstance( arr1.getClass().getComponentType(), len );
		System.arraycopy( arr1, 0, newElements, 0, arr1.length );
		System.arraycopy( arr2, 0, newElements, arr1.length, arr2.length );
		return newElements;
	}


	public static <T> T[] appendElement( T[] elements, T element ) {
		return insertElement( elements, elements.length, element );
	}

	/**
	 * pos runs from 0 to elements.length. Elements from pos onward shift up one slot.
	 */
	public static <T> T[] insertElement( T[] elements, int pos, T element ) {
		@SuppressWarnings( { "unchecked" } )
		T[] newElements = (T[]) Array.newInstance( elements.getClass().getComponentType(), elements.length +1 );
		System.arraycopy( elements, 0, newElements, 0, pos );
		System.arraycopy( elements, pos, newElements, pos +1, elements.length -pos );
		newElements[pos] = element;
		return newElements;
	}

	/**
	 * Removes only the first equal element. When nothing matches, the same array instance is
	 * returned.
	 */
	public static <T> T[] removeElement( T[] elements, T element ) {
		int pos = indexOfEqual( elements, element );
		return (pos >= 0)
			? removeAt( elements, pos )
			: elements;
	}

	public static <T> T[] removeAt( T[] elements, int pos ) {
		@SuppressWarnings( { "unchecked" } )
		T[] newElements = (T[]) Array.newInstance( elements.getClass().getComponentType(), elements.length -1 );
		System.arraycopy( elements, 0, newElements, 0, pos );
		System.arraycopy( elements, pos +1, newElements, pos, elements.length -pos -1 );
		return newElements;
	}

	/**
	 * Counts the elements assignable to clazz, then fills an exactly sized array, using a single
	 * arraycopy when all match. Elements must be non-null.
	 */
	@SuppressWarnings( { "unchecked" } )
	public static <T, C> C[] filterByType( T[] elements, Class<C> clazz ) {
		int numMatches = elements.length;
		for( Object element : elements ) {
			if( !clazz.isAssignableFrom( element.getClass() ) )
				numMatches--;
		}

		C[] matches = (C[]) Array.newInstance( clazz, numMatches );

		if( numMatches == elements.length )
			System.arraycopy( elements, 0, matches, 0, numMatches );
		else {
			int matchesPos = 0;
			for( int i = 0; i < elements.length; i++ ) {
				if( clazz.isAssignableFrom( elements[i].getClass() ) )
					matches[matchesPos++] = (C) elements[i];
			}
		}

		return matches;
	}


	public static int sumOf( int[] numbers ) {
		int sum = 0;
		for( int number : numbers )
			sum += number;
		return sum;
	}


	/**
	 * Empty tokens are skipped, so "a,,b" split on "," gives {"a", "b"}.
	 */
	public static String[] tokenize( String s, String delimeters ) {
		StringTokenizer st = new StringTokenizer( s, delimeters );
		int len = st.countTokens();

		if( len == 0 )
			return new String[0];

		String[] tokens = new String[len];
		for( int i = 0; i < len; i++ )
			tokens[i] = st.nextToken();
		return tokens;
	}

	public static String joinWith( String[] strs, String joiner ) {
		if( strs.length == 0 )
			return "";

		int capacity = joiner.length() * (strs.length -1);
		for( String s : strs )
			capacity += s.length();

		StringBuilder buf = new StringBuilder( capacity );
		for( int i = 0; i < strs.length; i++ ) {
			if( i > 0 )
				buf.append( joiner );
			buf.append( strs[i] );
		}

		return buf.toString();
	}


	/**
	 * A null element becomes an empty field. With ',' and '\\', {"a,b", null, "c"} gives
	 * "a\\,b,,c".
	 */
	public static String joinEscaped( String[] strs, char delim, char esc ) {
		int capacity = 0;
		for( String s : strs )
			if( s != null )
				capacity += s.length();
		capacity += strs.length;

		StringBuilder buf = new StringBuilder( capacity );
		for( int i = 0; i < strs.length; i++ ) {
			if( i > 0 )
				buf.append( delim );
			if( strs[i] != null )
				buf.append( escapeChars( strs[i], delim, esc ) );
		}
		return buf.toString();
	}

	/**
	 * Reverses joinEscaped, so "a\\,b,,c" gives {"a,b", null, "c"}. An empty string therefore also
	 * comes back as null.
	 */
	public static String[] splitEscaped( String s, char delim, char esc ) {
		return splitEscaped( s, delim, esc, Integer.MAX_VALUE );
	}

	/**
	 * maxSplit caps the part count, and the rest becomes the last part. "a,b,c" with maxSplit 2
	 * gives {"a", "b,c"}, and maxSplit 1 returns the whole text unescaped.
	 */
	public static String[] splitEscaped( String s, char delim, char esc, int maxSplit ) {
		List<String> strs = new ArrayList<>();

		int startIndex = 0;
		int delimIndex = (strs.size() +1 < maxSplit) ? s.indexOf( delim ) : -1;
		while( delimIndex >= 0 ) {
			if( isEscapedAt( s, delimIndex, esc ) ) {
				delimIndex = s.indexOf( delim, delimIndex +1 );
				continue;
			}

			String str = s.substring( startIndex, delimIndex );
			strs.add( str.length() > 0 ? unescapeChar( str, esc ) : null );

			startIndex = delimIndex +1;
			delimIndex = (strs.size() +1 < maxSplit) ? s.indexOf( delim, startIndex ) : -1;
		}

		String str = s.substring( startIndex );
		strs.add( (str.length() > 0) ? unescapeChar( str, esc ) : null );

		return strs.toArray( new String[strs.size()] );
	}

	/**
	 * A char is escaped when an odd number of escape chars directly precede it. In "a\\\\,b" the
	 * two backslashes escape each other, so the comma splits.
	 */
	private static boolean isEscapedAt( String s, int index, char esc ) {
		int count = 0;
		for( int i = index -1; i >= 0 && s.charAt( i ) == esc; i-- )
			count++;
		return count % 2 != 0;
	}

	/**
	 * Prefixes each ch1 or ch2 with ch2, and returns s itself when neither occurs.
	 */
	public static String escapeChars( String s, char ch1, char ch2 ) {
		if( s.indexOf( ch1 ) < 0 && s.indexOf( ch2 ) < 0 )
			return s;

		int len = s.length();
		StringBuilder buf = new StringBuilder( len +5 );
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			if( ch == ch1 || ch == ch2 )
				buf.append( ch2 );
			buf.append( ch );
		}
		return buf.toString();
	}

	public static String unescapeChar( String s, char esc ) {
		if( s.indexOf( esc ) < 0 )
			return s;

		int len = s.length();
		StringBuilder buf = new StringBuilder( len );
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			if( ch == esc )
				ch = s.charAt( ++i );
			buf.append( ch );
		}
		return buf.toString();
	}


	/**
	 * Only &, <, > and the double quote are encoded. Null, empty and clean input are returned
	 * without copying.
	 */
	public static String escapeXml( String s ) {
		if( s == null || s.length() == 0 )
			return s;

		// check whether there are any chars that need to be encoded
		int len = s.length();
		boolean needEncoding = false;
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			if( ch == '&' || ch == '<' || ch == '>' || ch == '"' ) {
				needEncoding = true;
				break;
			}
		}
		if( !needEncoding )
			return s;

		StringBuilder buf = new StringBuilder( len +10 );
		for( int i = 0; i < len; i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '&':
					buf.append( "&amp;" );
					break;
				case '<':
					buf.append( "&lt;" );
					break;
				case '>':
					buf.append( "&gt;" );
					break;
				case '"':
					buf.append( "&quot;" );
					break;
				default:
					buf.append( ch );
					break;
			}
		}
		return buf.toString();
	}

	/**
	 * Only chars below 32 trigger escaping. Other control chars are written as a four-digit
	 * zero-padded hex escape, so char 1 becomes backslash-u0001.
	 */
	public static String escapeJavaString( String s ) {
		boolean needEscape = false;
		int len = s.length();
		for( int i = 0; i < len; i++ ) {
			if( s.charAt( i ) < 32 ) {
				needEscape = true;
				break;
			}
		}
		if( !needEscape )
			return s;

		StringBuilder buf = new StringBuilder( len +10 );
		for( char ch : s.toCharArray() ) {
			switch( ch ) {
				case '\b':
					buf.append( "\\b" );
					break;
				case '\t':
					buf.append( "\\t" );
					break;
				case '\n':
					buf.append( "\\n" );
					break;
				case '\f':
					buf.append( "\\f" );
					break;
				case '\r':
					buf.append( "\\r" );
					break;
				default:
					if( ch < ' ' ) {
						buf.append( "\\u" );
						String hex = Integer.toHexString( ch );
						for( int i = 4 -hex.length(); i > 0; i-- )
							buf.append( '0' );
						buf.append( hex );
					} else
						buf.append( ch );
					break;
			}
		}
		return buf.toString();
	}

	/**
	 * Any char not listed is copied unchanged. A space becomes "%20" and '#' (0x23) becomes "%23".
	 * Null or empty input returns null.
	 */
	public static String urlEncode( String uri, boolean isOnlyPathSafe ) {
		if( uri == null || uri.length() == 0 )
			return null;

		int len = uri.length();
		StringBuilder buf = new StringBuilder( len +5 );
		for( int i = 0; i < len; i++ ) {
			char ch = uri.charAt( i );
			if( ch <= 31 || ch >= 127 || ch == ' ' || ch == '<' || ch == '>' ||
				ch == '#' || ch == '%' || ch == '"' || ch == '{' || ch == '}' ||
				ch == '|' || ch == '\\' || ch == '^' || ch == '[' || ch == ']' ||
				ch == '`' ||
				(isOnlyPathSafe && (ch == '?' || ch == '&')))
			{
				buf.append( '%' );
				buf.append( HEX_DIGITS[(ch >> 4) & 0xf] );
				buf.append( HEX_DIGITS[ch & 0xf] );
			} else
				buf.append( ch );
		}
		return buf.toString();
	}

	/**
	 * The search resumes after the inserted text, so a toStr that contains fromStr is not replaced
	 * again. "aa" in "aaa" is replaced once.
	 */
	public static void replaceAllIn( StringBuilder buf, String fromStr, String toStr ) {
		int fromLen = fromStr.length();
		int idx = 0;
		while( (idx = buf.indexOf( fromStr, idx )) >= 0 ) {
			buf.replace( idx, idx +fromLen, toStr );
			idx += toStr.length();
		}
	}

	public static String replaceAll( String s, String fromStr, String toStr ) {
		if( !s.contains( fromStr ) )
			return s;

		StringBuilder buf = new StringBuilder( s );
		replaceAllIn( buf, fromStr, toStr );
		return buf.toString();
	}

	public static String interpolateVariables( String s, Map<String, String> variables ) {
		return interpolateWith( s, variables, "${", "}"  );
	}

	/**
	 * Null values become empty text, and placeholders without an entry remain. Entries run one
	 * after another, so a value that contains a placeholder may be expanded depending on the map's
	 * iteration order.
	 */
	public static String interpolateWith( String s, Map<String, String> variables, String prefix, String suffix ) {
		if( !s.contains( prefix ) )
			return s;

		StringBuilder buf = new StringBuilder( s.length() +500 );
		buf.append( s );
		for( Map.Entry<String, String> e : variables.entrySet() ) {
			String key = e.getKey();
			String value = e.getValue();
			replaceAllIn( buf, prefix +key +suffix, (value != null) ? value : "" );
		}
		return buf.toString();
	}


	/**
	 * The pattern is compiled on every call, and each match is replaced by the replacer's text.
	 * quoteReplacement makes '$' and '\\' in that text literal.
	 */
	public static String regexReplaceWith( String s, String regex, MatchReplacer replacer ) {
		Pattern pat = Pattern.compile( regex );
		Matcher matcher = pat.matcher( s );
		if( !matcher.find() )
			return s;

		StringBuffer buf = new StringBuffer();
		do {
			matcher.appendReplacement( buf, Matcher.quoteReplacement( replacer.replace( matcher ) ) );
		} while( matcher.find() );
		matcher.appendTail( buf );
		return buf.toString();
	}


	/**
	 * Narrowing casts apply, so 300 as Byte.class gives 44. Any other class, including int.class,
	 * gives null.
	 */
	public static Number numberOfType( Class<?> numberType, int value ) {
		if( numberType == Byte.class )
			return (byte) value;
		if( numberType == Double.class )
			return (double) value;
		if( numberType == Float.class )
			return (float) value;
		if( numberType == Integer.class )
			return value;
		if( numberType == Long.class )
			return (long) value;
		if( numberType == Short.class )
			return (short) value;
		return null;
	}


	public static Class<?> wrapPrimitive( Class<?> clazz ) {
		if( clazz == Boolean.TYPE )
			return Boolean.class;
		if( clazz == Character.TYPE )
			return Character.class;
		if( clazz == Byte.TYPE )
			return Byte.class;
		if( clazz == Short.TYPE )
			return Short.class;
		if( clazz == Integer.TYPE )
			return Integer.class;
		if( clazz == Long.TYPE )
			return Long.class;
		if( clazz == Float.TYPE )
			return Float.class;
		if( clazz == Double.TYPE )
			return Double.class;
		return clazz;
	}


	/**
	 * The first call sets the flag and queues runnable. Calls before it runs are dropped along
	 * with their runnable. The flag is cleared before running, so a call made during the run
	 * queues again.
	 */
	public static void invokeLaterOnce( BooleanHolder invokeFlag, Runnable runnable ) {
		assert invokeFlag != null;

		synchronized( invokeFlag ) {
			if( invokeFlag.value )
				return;

			invokeFlag.value = true;
		}

		EventQueue.invokeLater(() -> {
			synchronized( invokeFlag ) {
				if( !invokeFlag.value )
					return;
				invokeFlag.value = false;
			}

			runnable.run();
		});
	}


	/**
	 * Only the runnable stored last runs, exactly once. Earlier queued ones find the holder
	 * changed and return.
	 */
	public static void invokeLaterIfCurrent( ValueHolder<Runnable> holder, Runnable runnable ) {
		assert holder != null;

		synchronized( holder ) {
			holder.value = runnable;
		}

		EventQueue.invokeLater(() -> {
			synchronized( holder ) {
				if( holder.value != runnable )
					return;
				holder.value = null;
			}

			runnable.run();
		});
	}


	/**
	 * Index 0 is getStackTrace and 1 is this method, so printing starts at the caller, with each
	 * frame indented one more space.
	 */
	public static void printCallerStack( int maxStackLevels ) {
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		System.out.println( "---- " + simpleNameOf( stes[2].getClassName() ) + '.' + stes[2].getMethodName() +
			" (Thread: " + Thread.currentThread().getName() + ") ----" );

		for( int level = 2; level < maxStackLevels +2 && level < stes.length; level++) {
			for( int i = 0; i < level; i++ )
				System.out.print( ' ' );
			System.out.println( stes[level] );
		}
	}
}
