package com.garvodor.runtime;

import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.LayoutMap;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Encodes and decodes the column and row specs of a JGoodies FormLayout as forms store them,
 * e.g. "default, 3dlu, left:pref:grow". A spec of a named column/row type is stored as
 * "id.NAME=desc".
 */
public class FormSpecCoder
{
	private static final String ID_PREFIX = "id.";

	/**
	 * Whether "id.NAME=desc" specs are taken from the root LayoutMap where it defines NAME
	 * ({@code null} means yes). {@code Boolean.FALSE} always uses the stored description.
	 */
	public static Boolean useLayoutMap;

	private FormSpecCoder() {
	}

	//---- decode ----

	public static ColumnSpec[] decodeColumnSpecs( String encodedSpecs ) {
		ArrayList<String> tokens = splitSpecs( encodedSpecs );
		ColumnSpec[] specs = new ColumnSpec[tokens.size()];
		for( int i = 0; i < specs.length; i++ )
			specs[i] = decodeColumnSpec( tokens.get( i ) );
		return specs;
	}

	public static RowSpec[] decodeRowSpecs( String encodedSpecs ) {
		ArrayList<String> tokens = splitSpecs( encodedSpecs );
		RowSpec[] specs = new RowSpec[tokens.size()];
		for( int i = 0; i < specs.length; i++ )
			specs[i] = decodeRowSpec( tokens.get( i ) );
		return specs;
	}

	public static ColumnSpec decodeColumnSpec( String encodedSpec ) {
		if( encodedSpec.startsWith( ID_PREFIX ) ) {
			int equalPos = encodedSpec.indexOf( '=' );
			String id = encodedSpec.substring( ID_PREFIX.length(), equalPos );
			if( useLayoutMap() && LayoutMap.getRoot().columnContainsKey( id ) )
				return ColumnSpec.decode( "${" + id + "}" );
			return newColumnSpec( encodedSpec.substring( equalPos + 1 ).toLowerCase() );
		}
		return newColumnSpec( encodedSpec );
	}

	public static RowSpec decodeRowSpec( String encodedSpec ) {
		if( encodedSpec.startsWith( ID_PREFIX ) ) {
			int equalPos = encodedSpec.indexOf( '=' );
			String id = encodedSpec.substring( ID_PREFIX.length(), equalPos );
			if( useLayoutMap() && LayoutMap.getRoot().rowContainsKey( id ) )
				return RowSpec.decode( "${" + id + "}" );
			return newRowSpec( encodedSpec.substring( equalPos + 1 ).toLowerCase() );
		}
		return newRowSpec( encodedSpec );
	}

	/**
	 * Creates a column spec from a FormLayout description, e.g. "left:pref:grow", or from the
	 * name of a gap, e.g. "labelcompgap".
	 */
	public static ColumnSpec newColumnSpec( String desc ) {
		switch( desc.trim() ) {
			case "glue":			return FormSpecs.GLUE_COLSPEC; //NON-NLS
			case "button":			return FormSpecs.BUTTON_COLSPEC; //NON-NLS
			case "relgap":			return FormSpecs.RELATED_GAP_COLSPEC; //NON-NLS
			case "unrelgap":		return FormSpecs.UNRELATED_GAP_COLSPEC; //NON-NLS
			case "labelcompgap":	return FormSpecs.LABEL_COMPONENT_GAP_COLSPEC; //NON-NLS
		}
		return ColumnSpec.decode( desc.trim() );
	}

	/**
	 * Creates a row spec from a FormLayout description, e.g. "top:pref", or from the name of a
	 * gap, e.g. "linegap".
	 */
	public static RowSpec newRowSpec( String desc ) {
		switch( desc.trim() ) {
			case "glue":			return FormSpecs.GLUE_ROWSPEC; //NON-NLS
			case "relgap":			return FormSpecs.RELATED_GAP_ROWSPEC; //NON-NLS
			case "unrelgap":		return FormSpecs.UNRELATED_GAP_ROWSPEC; //NON-NLS
			case "labelcompgap":	return FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC; //NON-NLS
			case "narrowlinegap":	return FormSpecs.NARROW_LINE_GAP_ROWSPEC; //NON-NLS
			case "linegap":			return FormSpecs.LINE_GAP_ROWSPEC; //NON-NLS
			case "pargap":			return FormSpecs.PARAGRAPH_GAP_ROWSPEC; //NON-NLS
		}
		return RowSpec.decode( desc.trim() );
	}

	private static boolean useLayoutMap() {
		return useLayoutMap == null || useLayoutMap;
	}

	/**
	 * Splits at commas outside of brackets and parentheses.
	 */
	public static ArrayList<String> splitSpecs( String str ) {
		ArrayList<String> tokens = new ArrayList<>();
		if( str == null )
			return tokens;

		int level = 0;
		int start = 0;
		int length = str.length();
		for( int i = 0; i <= length; i++ ) {
			char ch = (i < length) ? str.charAt( i ) : ',';
			if( ch == '[' || ch == '(' )
				level++;
			else if( ch == ']' || ch == ')' )
				level--;
			else if( ch == ',' && level == 0 ) {
				String token = str.substring( start, i ).trim();
				if( token.length() > 0 )
					tokens.add( token );
				start = i + 1;
			}
		}
		return tokens;
	}

	/**
	 * Decodes comma separated integers, e.g. group ids. {@code null} gives an empty array.
	 */
	public static int[] decodeIntArray( String str ) {
		if( str == null )
			return new int[0];

		ArrayList<String> tokens = splitSpecs( str );
		int[] values = new int[tokens.size()];
		for( int i = 0; i < values.length; i++ )
			values[i] = Integer.parseInt( tokens.get( i ) );
		return values;
	}

	/**
	 * Converts a group id per column (or row; 0 for none) into FormLayout groups of
	 * 1-based column (or row) indices. Returns {@code null} if there are no groups.
	 */
	public static int[][] groupIds2Indices( int[] groupIds ) {
		if( groupIds == null )
			return null;

		LinkedHashMap<Integer, ArrayList<Integer>> groups = new LinkedHashMap<>();
		for( int i = 0; i < groupIds.length; i++ ) {
			if( groupIds[i] > 0 )
				groups.computeIfAbsent( groupIds[i], id -> new ArrayList<>() ).add( i + 1 );
		}
		// an id that only one column or row has groups nothing (FormLayout refuses such a group)
		groups.values().removeIf( group -> group.size() < 2 );
		if( groups.isEmpty() )
			return null;

		int[][] indices = new int[groups.size()][];
		int g = 0;
		for( ArrayList<Integer> group : groups.values() ) {
			int[] a = new int[group.size()];
			for( int i = 0; i < a.length; i++ )
				a[i] = group.get( i );
			indices[g++] = a;
		}
		return indices;
	}

	//---- encode ----

	public static String encodeColumnSpecs( ColumnSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( ColumnSpec spec : specs ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( encodeColumnSpec( spec ) );
		}
		return buf.toString();
	}

	public static String encodeRowSpecs( RowSpec[] specs ) {
		StringBuilder buf = new StringBuilder();
		for( RowSpec spec : specs ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( encodeRowSpec( spec ) );
		}
		return buf.toString();
	}

	public static String encodeColumnSpec( ColumnSpec spec ) {
		return encodeColumnSpec( spec, true );
	}

	public static String encodeColumnSpec( ColumnSpec spec, boolean longNames ) {
		String gapName = gapName( spec );
		return (gapName != null) ? gapName : encodeFormSpec( spec, ColumnSpec.DEFAULT, longNames );
	}

	public static String encodeRowSpec( RowSpec spec ) {
		return encodeRowSpec( spec, true );
	}

	public static String encodeRowSpec( RowSpec spec, boolean longNames ) {
		String gapName = gapName( spec );
		return (gapName != null) ? gapName : encodeFormSpec( spec, RowSpec.DEFAULT, longNames );
	}

	/**
	 * The name of a FormSpecs gap (or button) constant, as newColumnSpec and newRowSpec decode
	 * it, so that the decoded spec is the constant again; null for any other spec.
	 */
	public static String gapName( FormSpec spec ) {
		if( spec == FormSpecs.GLUE_COLSPEC || spec == FormSpecs.GLUE_ROWSPEC )
			return "glue"; //NON-NLS
		if( spec == FormSpecs.BUTTON_COLSPEC )
			return "button"; //NON-NLS
		if( spec == FormSpecs.RELATED_GAP_COLSPEC || spec == FormSpecs.RELATED_GAP_ROWSPEC )
			return "relgap"; //NON-NLS
		if( spec == FormSpecs.UNRELATED_GAP_COLSPEC || spec == FormSpecs.UNRELATED_GAP_ROWSPEC )
			return "unrelgap"; //NON-NLS
		if( spec == FormSpecs.LABEL_COMPONENT_GAP_COLSPEC || spec == FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC )
			return "labelcompgap"; //NON-NLS
		if( spec == FormSpecs.NARROW_LINE_GAP_ROWSPEC )
			return "narrowlinegap"; //NON-NLS
		if( spec == FormSpecs.LINE_GAP_ROWSPEC )
			return "linegap"; //NON-NLS
		if( spec == FormSpecs.PARAGRAPH_GAP_ROWSPEC )
			return "pargap"; //NON-NLS
		return null;
	}

	public static String encodeFormSpec( FormSpec spec, FormSpec.DefaultAlignment defaultAlignment ) {
		return encodeFormSpec( spec, defaultAlignment, true );
	}

	/**
	 * Encodes a column or row spec as "[alignment:]size[:grow[(weight)]]".
	 *
	 * @param defaultAlignment the alignment that is omitted; {@code null} writes any alignment
	 * @param longNames whether to write "left", "pref", "grow" (or the short forms "l", "p", "g")
	 */
	public static String encodeFormSpec( FormSpec spec, FormSpec.DefaultAlignment defaultAlignment, boolean longNames ) {
		StringBuilder buf = new StringBuilder();

		FormSpec.DefaultAlignment alignment = spec.getDefaultAlignment();
		if( alignment != defaultAlignment ) {
			if( longNames )
				buf.append( alignment.toString() );
			else
				buf.append( alignment.abbreviation() );
			buf.append( ':' );
		}

		buf.append( encodeSize( spec.getSize(), longNames ) );

		double resizeWeight = spec.getResizeWeight();
		if( resizeWeight != FormSpec.NO_GROW ) {
			buf.append( ':' ).append( longNames ? "grow" : "g" ); //NON-NLS
			if( resizeWeight != FormSpec.DEFAULT_GROW )
				buf.append( '(' ).append( resizeWeight ).append( ')' );
		}
		return buf.toString();
	}

	public static String encodeSize( Size size ) {
		return encodeSize( size, true );
	}

	/**
	 * Encodes a size, e.g. "pref", "3dlu", "max(50px;pref)".
	 */
	public static String encodeSize( Size size, boolean longNames ) {
		if( size == Sizes.DEFAULT )
			return longNames ? "default" : "d"; //NON-NLS
		if( size == Sizes.PREFERRED )
			return longNames ? "pref" : "p"; //NON-NLS
		if( size == Sizes.MINIMUM )
			return longNames ? "min" : "m"; //NON-NLS

		if( size instanceof ConstantSize )
			return ((ConstantSize) size).encode();

		if( size instanceof BoundedSize ) {
			BoundedSize bs = (BoundedSize) size;
			Size lower = bs.getLowerBound();
			Size upper = bs.getUpperBound();
			String basis = encodeSize( bs.getBasis(), longNames );
			if( lower != null && upper == null )
				return "max(" + encodeSize( lower, longNames ) + ';' + basis + ')'; //NON-NLS
			if( lower == null && upper != null )
				return "min(" + basis + ';' + encodeSize( upper, longNames ) + ')'; //NON-NLS
			return '[' + ((lower != null) ? encodeSize( lower, longNames ) + ',' : "") + basis
				+ ((upper != null) ? ',' + encodeSize( upper, longNames ) : "") + ']';
		}

		return size.encode();
	}
}
