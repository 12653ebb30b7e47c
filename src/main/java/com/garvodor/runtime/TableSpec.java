package com.garvodor.runtime;

import info.clearthought.layout.TableLayoutConstants;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The specification of a column or row of a TableLayout: the default alignment of its components
 * and its size (a TableLayout size: pixels, a fraction, or FILL, PREFERRED or MINIMUM).
 * <p>
 * Encoded as "[alignment:]size", e.g. "pref", "left:100", "0.25", "fill",
 * several specs separated by ", ".
 */
public final class TableSpec
{
	// alignments (the same codes as GridBagSpec)
	static final int CENTER = 0;
	static final int TOP = 1;
	static final int LEFT = 2;
	static final int BOTTOM = 3;
	static final int RIGHT = 4;
	static final int FULL = 5;

	private static final String[] ALIGNMENT_NAMES = {
		"center", "top", "left", "bottom", "right", "full", //NON-NLS
	};

	private final int defaultAlignment;
	private final double size;

	/**
	 * A spec of preferred size with full (fill) alignment.
	 */
	public TableSpec() {
		this( FULL, TableLayoutConstants.PREFERRED );
	}

	public TableSpec( int defaultAlignment, double size ) {
		this.defaultAlignment = defaultAlignment;
		this.size = size;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public double getSize() {
		return size;
	}

	/**
	 * Returns the name of the given alignment, e.g. "left".
	 */
	public static String toString( int alignment ) {
		return (alignment >= 0 && alignment < ALIGNMENT_NAMES.length)
			? ALIGNMENT_NAMES[alignment]
			: String.valueOf( alignment );
	}

	public static String encodeSpecs( TableSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( TableSpec spec : specs ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( spec.toString() );
		}
		return buf.toString();
	}

	/**
	 * Decodes specs; a {@code null} or empty string gives an empty array.
	 *
	 * @throws IllegalArgumentException if a spec can not be parsed
	 */
	public static TableSpec[] decodeSpecs( String str ) {
		if( str == null )
			return new TableSpec[0];

		ArrayList<TableSpec> specs = new ArrayList<>();
		StringTokenizer st = new StringTokenizer( str, "," );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken().trim();
			if( token.length() > 0 )
				specs.add( decodeSpec( token ) );
		}
		return specs.toArray( new TableSpec[specs.size()] );
	}

	private static TableSpec decodeSpec( String str ) {
		String[] parts = str.split( ":" );
		if( parts.length > 2 )
			throw new IllegalArgumentException( "Invalid TableLayout spec \"" + str + "\"" ); //NON-NLS

		int alignment = FULL;
		if( parts.length == 2 ) {
			alignment = parseAlignment( parts[0].trim() );
			if( alignment < 0 )
				throw new IllegalArgumentException( "Invalid TableLayout alignment in \"" + str + "\"" ); //NON-NLS
		}
		return new TableSpec( alignment, parseSize( parts[parts.length - 1].trim(), str ) );
	}

	private static int parseAlignment( String name ) {
		if( name.equalsIgnoreCase( "fill" ) ) //NON-NLS
			return FULL;
		for( int i = 0; i < ALIGNMENT_NAMES.length; i++ ) {
			if( ALIGNMENT_NAMES[i].equalsIgnoreCase( name ) )
				return i;
		}
		return -1;
	}

	private static double parseSize( String s, String spec ) {
		switch( s.toLowerCase() ) {
			case "fill": case "f": case "grow": //NON-NLS
				return TableLayoutConstants.FILL;
			case "pref": case "preferred": case "p": //NON-NLS
				return TableLayoutConstants.PREFERRED;
			case "min": case "minimum": case "m": //NON-NLS
				return TableLayoutConstants.MINIMUM;
		}
		try {
			return Double.parseDouble( s );
		} catch( NumberFormatException ex ) {
			throw new IllegalArgumentException( "Invalid TableLayout size in \"" + spec + "\"", ex ); //NON-NLS
		}
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof TableSpec) )
			return false;
		TableSpec spec = (TableSpec) obj;
		return defaultAlignment == spec.defaultAlignment &&
			Double.compare( size, spec.size ) == 0;
	}

	@Override
	public int hashCode() {
		return defaultAlignment * 31 + Double.hashCode( size );
	}

	/**
	 * Returns the encoded spec.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		if( defaultAlignment != FULL )
			buf.append( toString( defaultAlignment ) ).append( ':' );

		if( size == TableLayoutConstants.FILL )
			buf.append( "fill" ); //NON-NLS
		else if( size == TableLayoutConstants.PREFERRED )
			buf.append( "pref" ); //NON-NLS
		else if( size == TableLayoutConstants.MINIMUM )
			buf.append( "min" ); //NON-NLS
		else if( size == (int) size )
			buf.append( (int) size );
		else
			buf.append( size );
		return buf.toString();
	}
}
