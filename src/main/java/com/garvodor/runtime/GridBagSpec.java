package com.garvodor.runtime;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The specification of a column or row of a GridBagLayout: the default alignment of its
 * components, its minimum size and its resize weight.
 * <p>
 * Encoded as "[alignment:]minimumSize[:resizeWeight]", e.g. "0", "left:80", "0:1.0",
 * several specs separated by ", ".
 */
public final class GridBagSpec
{
	// alignments (the same codes as the designer's h/v align values)
	static final int CENTER = 0;
	static final int TOP = 1;
	static final int LEFT = 2;
	static final int BOTTOM = 3;
	static final int RIGHT = 4;
	static final int FILL = 5;
	static final int BASELINE = 6;
	static final int ABOVE_BASELINE = 7;
	static final int BELOW_BASELINE = 8;

	private static final String[] ALIGNMENT_NAMES = {
		"center", "top", "left", "bottom", "right", "fill", //NON-NLS
		"baseline", "above-baseline", "below-baseline", //NON-NLS
	};

	private final int defaultAlignment;
	private final int minimumSize;
	private final double resizeWeight;

	public GridBagSpec( int defaultAlignment, int minimumSize, double resizeWeight ) {
		this.defaultAlignment = defaultAlignment;
		this.minimumSize = minimumSize;
		this.resizeWeight = resizeWeight;
	}

	public int getDefaultAlignment() {
		return defaultAlignment;
	}

	public int getMinimumSize() {
		return minimumSize;
	}

	public double getResizeWeight() {
		return resizeWeight;
	}

	/**
	 * Returns the name of the given alignment, e.g. "left".
	 */
	public static String toString( int alignment ) {
		return (alignment >= 0 && alignment < ALIGNMENT_NAMES.length)
			? ALIGNMENT_NAMES[alignment]
			: String.valueOf( alignment );
	}

	private static int parseAlignment( String name ) {
		for( int i = 0; i < ALIGNMENT_NAMES.length; i++ ) {
			if( ALIGNMENT_NAMES[i].equalsIgnoreCase( name ) )
				return i;
		}
		return -1;
	}

	public static String encodeSpecs( GridBagSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( GridBagSpec spec : specs ) {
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
	public static GridBagSpec[] decodeSpecs( String str ) {
		if( str == null )
			return new GridBagSpec[0];

		ArrayList<GridBagSpec> specs = new ArrayList<>();
		StringTokenizer st = new StringTokenizer( str, "," );
		while( st.hasMoreTokens() ) {
			String token = st.nextToken().trim();
			if( token.length() > 0 )
				specs.add( decodeSpec( token ) );
		}
		return specs.toArray( new GridBagSpec[specs.size()] );
	}

	private static GridBagSpec decodeSpec( String str ) {
		String[] parts = str.split( ":" );
		int alignment = FILL;
		int index = 0;
		try {
			int a = parseAlignment( parts[0].trim() );
			if( a >= 0 ) {
				alignment = a;
				index++;
			}
			int minimumSize = (index < parts.length) ? Integer.parseInt( parts[index++].trim() ) : 0;
			double resizeWeight = (index < parts.length) ? Double.parseDouble( parts[index++].trim() ) : 0;
			if( index < parts.length )
				throw new IllegalArgumentException( "Invalid GridBag spec \"" + str + "\"" ); //NON-NLS
			return new GridBagSpec( alignment, minimumSize, resizeWeight );
		} catch( NumberFormatException ex ) {
			throw new IllegalArgumentException( "Invalid GridBag spec \"" + str + "\"", ex ); //NON-NLS
		}
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof GridBagSpec) )
			return false;
		GridBagSpec spec = (GridBagSpec) obj;
		return defaultAlignment == spec.defaultAlignment &&
			minimumSize == spec.minimumSize &&
			Double.compare( resizeWeight, spec.resizeWeight ) == 0;
	}

	@Override
	public int hashCode() {
		return (defaultAlignment * 31 + minimumSize) * 31 + Double.hashCode( resizeWeight );
	}

	/**
	 * Returns the encoded spec.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		if( defaultAlignment != FILL )
			buf.append( toString( defaultAlignment ) ).append( ':' );
		buf.append( minimumSize );
		if( resizeWeight != 0 )
			buf.append( ':' ).append( resizeWeight );
		return buf.toString();
	}
}
