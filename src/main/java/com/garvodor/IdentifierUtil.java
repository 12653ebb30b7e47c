package com.garvodor;

import java.awt.Insets;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Java identifiers and Java source literals, as generated code needs them.
 */
public class IdentifierUtil
{
	private static final Set<String> RESERVED_WORDS = new HashSet<>( Arrays.asList(
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", //NON-NLS
		"const", "continue", "default", "do", "double", "else", "enum", "extends", "final", //NON-NLS
		"finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int", //NON-NLS
		"interface", "long", "native", "new", "package", "private", "protected", "public", //NON-NLS
		"return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", //NON-NLS
		"throw", "throws", "transient", "try", "void", "volatile", "while", //NON-NLS
		"true", "false", "null" ) ); //NON-NLS

	//---- identifiers ----

	/**
	 * Returns whether the string is a syntactically valid Java identifier.
	 */
	public static boolean isValidIdentifier( String s ) {
		if( s == null || s.isEmpty() || !Character.isJavaIdentifierStart( s.charAt( 0 ) ) )
			return false;
		for( int i = 1; i < s.length(); i++ ) {
			if( !Character.isJavaIdentifierPart( s.charAt( i ) ) )
				return false;
		}
		return true;
	}

	public static boolean isJavaIdentifier( String s ) {
		return isValidIdentifier( s );
	}

	public static boolean isIdentifier( String s ) {
		return isValidIdentifier( s );
	}

	/**
	 * Returns whether the string is a Java keyword or one of the literals true, false, null.
	 */
	public static boolean isReservedWord( String s ) {
		return RESERVED_WORDS.contains( s );
	}

	public static boolean isReserved( String s ) {
		return isReservedWord( s );
	}

	/**
	 * Converts a key to a constant name: words upper case, joined by '_'.
	 * E.g. "dialog.okButton.text" gives "DIALOG_OK_BUTTON_TEXT".
	 */
	public static String toConstantName( String key ) {
		StringBuilder buf = new StringBuilder( key.length() + 8 );
		char prev = 0;
		for( int i = 0; i < key.length(); i++ ) {
			char ch = key.charAt( i );
			if( !Character.isJavaIdentifierPart( ch ) || ch == '$' )
				ch = '_';
			else if( Character.isUpperCase( ch ) && (Character.isLowerCase( prev ) || Character.isDigit( prev )) )
				buf.append( '_' );
			buf.append( Character.toUpperCase( ch ) );
			prev = ch;
		}
		if( buf.length() == 0 || !Character.isJavaIdentifierStart( buf.charAt( 0 ) ) )
			buf.insert( 0, '_' );
		return buf.toString();
	}

	//---- string literals ----

	/**
	 * Returns the string as Java string literal (in double quotes, escaped), or "null".
	 */
	public static String quote( String s ) {
		if( s == null )
			return "null"; //NON-NLS

		StringBuilder buf = new StringBuilder( s.length() + 2 );
		buf.append( '"' );
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch( ch ) {
				case '\b':	buf.append( "\\b" ); break; //NON-NLS
				case '\t':	buf.append( "\\t" ); break; //NON-NLS
				case '\n':	buf.append( "\\n" ); break; //NON-NLS
				case '\f':	buf.append( "\\f" ); break; //NON-NLS
				case '\r':	buf.append( "\\r" ); break; //NON-NLS
				case '"':	buf.append( "\\\"" ); break; //NON-NLS
				case '\\':	buf.append( "\\\\" ); break; //NON-NLS
				default:
					if( ch < 0x20 || ch == 0x7f )
						buf.append( String.format( "\\u%04x", (int) ch ) ); //NON-NLS
					else
						buf.append( ch );
			}
		}
		buf.append( '"' );
		return buf.toString();
	}

	public static String quoteString( String s ) {
		return quote( s );
	}

	public static String quoteJavaString( String s ) {
		return quote( s );
	}

	public static String toStringLiteral( String s ) {
		return quote( s );
	}

	public static String toJavaString( String s ) {
		return quote( s );
	}

	public static String toLiteral( String s ) {
		return quote( s );
	}

	//---- number literals ----

	/**
	 * Returns the number as Java literal of its primitive type, e.g. "5L", "1.5F", "(short) 3".
	 */
	public static String toLiteral( Number value ) {
		if( value == null )
			return "null"; //NON-NLS
		if( value instanceof Long )
			return value + "L";
		if( value instanceof Float ) {
			float f = value.floatValue();
			if( Float.isNaN( f ) )
				return "Float.NaN"; //NON-NLS
			if( Float.isInfinite( f ) )
				return (f > 0) ? "Float.POSITIVE_INFINITY" : "Float.NEGATIVE_INFINITY"; //NON-NLS
			return value + "F";
		}
		if( value instanceof Double ) {
			double d = value.doubleValue();
			if( Double.isNaN( d ) )
				return "Double.NaN"; //NON-NLS
			if( Double.isInfinite( d ) )
				return (d > 0) ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY"; //NON-NLS
			return value.toString();
		}
		if( value instanceof Short )
			return "(short) " + value; //NON-NLS
		if( value instanceof Byte )
			return "(byte) " + value; //NON-NLS
		if( value instanceof BigDecimal || value instanceof BigInteger )
			return "new " + value.getClass().getSimpleName() + "(\"" + value + "\")"; //NON-NLS
		return value.toString();
	}

	/**
	 * Returns the number as Java expression of its object type. Before Java 5 (no
	 * autoboxing) the wrapper object is created explicitly, e.g. "new Integer(5)".
	 */
	public static String formatNumber( Number value, boolean isVersion5OrLater ) {
		if( value == null || isVersion5OrLater ||
			value instanceof BigDecimal || value instanceof BigInteger )
			return toLiteral( value );
		return "new " + value.getClass().getSimpleName() + "(" + toLiteral( value ) + ")"; //NON-NLS
	}

	public static String formatNumber( Number value ) {
		return toLiteral( value );
	}

	public static String toJavaLiteral( Number value, boolean isVersion5OrLater ) {
		return formatNumber( value, isVersion5OrLater );
	}

	public static String toLiteral( Number value, int targetVersion ) {
		return formatNumber( value, targetVersion >= 5 );
	}

	//---- insets and code ----

	/**
	 * Returns "top, left, bottom, right".
	 */
	public static String formatInsets( Insets insets ) {
		return insets.top + ", " + insets.left + ", " + insets.bottom + ", " + insets.right;
	}

	public static String insetsToCode( Insets insets ) {
		return formatInsets( insets );
	}

	/**
	 * Returns "top,left,bottom,right", the arguments of an Insets constructor.
	 */
	public static String toArgs( Insets insets ) {
		return insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right;
	}

	/**
	 * Prefixes every line of the code with the indent.
	 */
	public static String indent( String code, String indent ) {
		StringBuilder buf = new StringBuilder( code.length() + 16 );
		buf.append( indent );
		for( int i = 0; i < code.length(); i++ ) {
			char ch = code.charAt( i );
			buf.append( ch );
			if( ch == '\n' && i + 1 < code.length() )
				buf.append( indent );
		}
		return buf.toString();
	}
}
