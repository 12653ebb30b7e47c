/*
 * Converts MigLayout row and column constraints, bound sizes and unit values between parsed
 * objects and constraint text, compares them field by field, and builds tooltip text. Formatting
 * goes from toConstraintString down through boundSizeToString and unitValueToString. Parsing runs
 * text through ConstraintParser.prepare and then the matching ConstraintParser method. Assertion
 * helpers check, before formatting, that neighbouring gaps agree and that each unit value carries
 * its constraint text. The only state is a weak cache of tooltip HTML, shared by both tooltip
 * methods and keyed by the trimmed constraint text.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.UnitValue;

/**
 * Utility methods for MigLayout constraints: conversion between constraint
 * objects and strings, comparison and tooltip texts.
 */
public class BoundSizeCodec {

	/*---- AC ----------------------------------------------------------------*/

	public static String toConstraintString( DimConstraint[] constraints, boolean isColumn ) {
		net.miginfocom.layout.AC ac = new net.miginfocom.layout.AC();
		ac.setConstaints( constraints );

		// These checks run only when assertions are enabled and do not change the constraints.
		assertGapsMatch( ac );
		validateConstraints( ac );

		String str = IDEUtil.getConstraintString( ac, false, isColumn );
		// An empty array gets no outer gaps. Otherwise the first entry's gap before is put in
		// front and the last entry's gap after at the end. For example, gaps 5 and 7 around two
		// columns give "5" + bracket text + "7".
		if( constraints.length > 0 ) {
			if( constraints[0].getGapBefore() != null )
				str = boundSizeToString( constraints[0].getGapBefore() ).concat( str );
			if( constraints[constraints.length - 1].getGapAfter() != null )
				str = str.concat( boundSizeToString( constraints[constraints.length - 1].getGapAfter() ) );
		}
		return str;
	}

	static DimConstraint[] parseDimConstraints( String str, boolean isColumn ) {
		// Text must be prepared before it reaches the row or column parser.
		str = ConstraintParser.prepare( str );

		net.miginfocom.layout.AC ac = isColumn
			? ConstraintParser.parseColumnConstraints( str )
			: ConstraintParser.parseRowConstraints( str );

		return ac.getConstaints();
	}

	/*---- DimConstraint ------------------------------------------------------*/

	static String toGapString( DimConstraint dc, boolean isColumn ) {
		if( dc.getGapBefore() != null || dc.getGapAfter() != null ) {
			// Works on a copy so the caller's constraint keeps its gaps; only the bracket contents
			// should end up in the result.
			dc = copyConstraint( dc );
			dc.setGapBefore( null );
			dc.setGapAfter( null );
		}

		String str = toConstraintString( new DimConstraint[] { dc }, isColumn );
		assert str.startsWith( "[" );
		assert str.endsWith( "]" );
		// "[fill]" becomes "fill"; an empty "[]" has length 2 and yields null.
		return (str.length() > 2) ? str.substring( 1, str.length() - 1 ) : null;
	}

	static DimConstraint parseSingleConstraint( String str, boolean isColumn ) {
		// "fill" is parsed as "[fill]", and the first parsed entry is returned.
		return parseDimConstraints( "[" + str.trim() + "]",isColumn )[0];
	}

	/*---- BoundSize -----------------------------------------------------------*/

	static String boundSizeToString( BoundSize bs ) {
		if( bs == null )
			return null;

		// MigLayout keeps the text of a BoundSize package-private: it is rebuilt from its parts,
		// e.g. "10!", "20", "10:20:30", "10::30", ":20:30", "10:push"
		UnitValue min = bs.getMin();
		UnitValue pref = bs.getPreferred();
		UnitValue max = bs.getMax();
		String str;
		// These are identity checks, not value checks; createBoundSize makes equal min, pref and
		// max share one instance so that "10!" is produced here. Equal but separate objects fall
		// to the last branch, e.g. "10:10:10".
		if( min != null && min == pref && pref == max )
			str = unitValueToString( min ) + "!";
		else if( min == pref && max == null )
			str = (pref != null) ? unitValueToString( pref ) : "";
		else if( min == null && max == null )
			str = unitValueToString( pref );
		else {
			str = ((min != null) ? unitValueToString( min ) : "") + ":"
				+ ((pref != null) ? unitValueToString( pref ) : "")
				+ ((max != null) ? ":" + unitValueToString( max ) : "");
		}
		// A bound size with no values but push set becomes just "push"; "10" with push becomes
		// "10:push".
		if( bs.getGapPush() )
			str = str.isEmpty() ? "push" : str + ":push"; //NON-NLS
		return str;
	}

	static BoundSize parseBoundSize( String str, boolean isHor, boolean isCol ) {
		// Null text gives a null bound size instead of a parser call.
		return (str != null)
			? ConstraintParser.parseBoundSize( str.trim(), isHor, isCol )
			: null;
	}

	/*---- UnitValue ----------------------------------------------------------*/

	static String unitValueToString( UnitValue uv ) {
		return (uv != null) ? uv.getConstraintString() : null;
	}

	static UnitValue parseUnitValueOrDefault( String str, String defStr, boolean isHor ) {
		// Falls back to defStr when str is null; if both are null the result is null.
		if( str == null )
			str = defStr;
		return (str != null)
			? ConstraintParser.parseUnitValue( str, isHor )
			: null;
	}

	/*---- Validation ---------------------------------------------------------*/

	public static boolean reencodeConstraints( FormModel formModel ) {
		// The normalizer visits the whole model, rewrites MigLayout constraints in canonical form
		// and sets the flag when it changed any.
		BooleanHolder changed = new BooleanHolder();
		formModel.accept( new MigLayoutNormalizer( changed ) );
		return changed.value;
	}

	/*---- internal helpers ---------------------------------------------------*/

	static BoundSize createBoundSize( UnitValue min, UnitValue pref, UnitValue max ) {
		// Compares by value, then stores the preferred instance in all three slots;
		// boundSizeToString relies on this to write the "!" form.
		if( unitValueEqual( min, pref ) && unitValueEqual( pref, max ) )
			min = max = pref;

		return new BoundSize( min, pref, max, null );
	}

	static DimConstraint copyConstraint( DimConstraint src ) {
		// Copies twelve properties one by one; constraintsEqual compares the same twelve, so both
		// must change together.
		DimConstraint dc = new DimConstraint();

		dc.setGrow( src.getGrow() );
		dc.setGrowPriority( src.getGrowPriority() );
		dc.setShrink( src.getShrink() );
		dc.setShrinkPriority( src.getShrinkPriority() );
		dc.setSizeGroup( src.getSizeGroup() );
		dc.setSize( src.getSize() );
		dc.setGapBefore( src.getGapBefore() );
		dc.setGapAfter( src.getGapAfter() );
		dc.setAlign( src.getAlign() );
		dc.setEndGroup( src.getEndGroup() );
		dc.setFill( src.isFill() );
		dc.setNoGrid( src.isNoGrid() );

		return dc;
	}

	static boolean constraintsEqual( DimConstraint dc1, DimConstraint dc2 ) {
		// The same reference or two nulls count as equal; exactly one null does not.
		if( dc1 == dc2 )
			return true;
		if( dc1 == null || dc2 == null )
			return false;

		return StringUtil.safeEquals( dc1.getGrow(), dc2.getGrow() ) &&
			dc1.getGrowPriority() == dc2.getGrowPriority() &&
			StringUtil.safeEquals( dc1.getShrink(), dc2.getShrink() ) &&
			dc1.getShrinkPriority() == dc2.getShrinkPriority() &&
			StringUtil.safeEquals( dc1.getSizeGroup(), dc2.getSizeGroup() ) &&
			boundSizeEqual( dc1.getSize(), dc2.getSize() ) &&
			boundSizeEqual( dc1.getGapBefore(), dc2.getGapBefore() ) &&
			boundSizeEqual( dc1.getGapAfter(), dc2.getGapAfter() ) &&
			unitValueEqual( dc1.getAlign(), dc2.getAlign() ) &&
			StringUtil.safeEquals( dc1.getEndGroup(), dc2.getEndGroup() ) &&
			dc1.isFill() == dc2.isFill() &&
			dc1.isNoGrid() == dc2.isNoGrid();
	}

	static boolean boundSizesEqual( BoundSize[] sizes1, BoundSize[] sizes2 ) {
		if( sizes1 == sizes2 )
			return true;
		if( sizes1 == null || sizes2 == null )
			return false;

		if( sizes1.length != sizes2.length )
			return false;

		// Arrays of different length were rejected above, so pairwise comparison covers every
		// entry.
		for( int i = 0; i < sizes1.length; i++ ) {
			if( !boundSizeEqual( sizes1[i], sizes2[i] ) )
				return false;
		}
		return true;
	}

	static boolean boundSizeEqual( BoundSize bs1, BoundSize bs2 ) {
		if( bs1 == bs2 )
			return true;
		if( bs1 == null || bs2 == null )
			return false;

		return unitValueEqual( bs1.getMin(), bs2.getMin() ) &&
			unitValueEqual( bs1.getPreferred(), bs2.getPreferred() ) &&
			unitValueEqual( bs1.getMax(), bs2.getMax() ) &&
			bs1.getGapPush() == bs2.getGapPush();
	}

	static boolean unitValuesEqual( UnitValue[] values1, UnitValue[] values2 ) {
		if( values1 == values2 )
			return true;
		if( values1 == null || values2 == null )
			return false;

		if( values1.length != values2.length )
			return false;

		for( int i = 0; i < values1.length; i++ ) {
			if( !unitValueEqual( values1[i], values2[i] ) )
				return false;
		}
		return true;
	}

	static boolean unitValueEqual( UnitValue uv1, UnitValue uv2 ) {
		if( uv1 == uv2 )
			return true;
		if( uv1 == null || uv2 == null )
			return false;

		// Floats are compared with ==, and sub units are compared recursively through
		// unitValuesEqual.
		return uv1.getValue() == uv2.getValue() &&
			uv1.getUnit() == uv2.getUnit() &&
			uv1.getOperation() == uv2.getOperation() &&
			StringUtil.safeEquals( uv1.getUnitString(), uv2.getUnitString() ) &&
			uv1.isHorizontal() == uv2.isHorizontal() &&
			unitValuesEqual( uv1.getSubUnits(), uv2.getSubUnits() );
	}

	static BoundSize toGapSize( int pixelSize, boolean isHor ) {
		// Only the preferred size is set; min and max stay null, so boundSizeToString writes the
		// plain number.
		return new BoundSize( null, pixelsToUnitValue( pixelSize, isHor ), null, null );
	}

	static UnitValue pixelsToUnitValue( int pixelSize, boolean isHor ) {
		// The pixel count is passed through ScaleUtils.unscale, and the resulting number is also
		// used as the value's text, so unitValueToString returns it unchanged.
		int pixelUnits = ScaleUtils.unscale( pixelSize );
		return new UnitValue( pixelUnits, isHor ? UnitValue.LPX : UnitValue.LPY, Integer.toString( pixelUnits ) );
	}

	static UnitValue createUnitValue( float value, int unit ) {
		String unitStr;
		switch( unit ) {
			// Unknown unit codes throw IllegalArgumentException. Both logical pixel axes have no
			// suffix, and both screen pixel axes use "sp".
			case UnitValue.PIXEL:	unitStr = "px";	break;
			case UnitValue.LPX:		unitStr = "";	break;
			case UnitValue.LPY:		unitStr = "";	break;
			case UnitValue.MM:		unitStr = "mm";	break;
			case UnitValue.CM:		unitStr = "cm";	break;
			case UnitValue.INCH:	unitStr = "in";	break;
			case UnitValue.PERCENT:	unitStr = "%";	break;
			case UnitValue.PT:		unitStr = "pt";	break;
			case UnitValue.SPX:		unitStr = "sp";	break;
			case UnitValue.SPY:		unitStr = "sp";	break;
			default:
				throw new IllegalArgumentException();
		}

		// Centimetres and inches keep one decimal: 2.54 cm rounds to 2.5 and reads "2.5cm", while
		// 3.0 becomes "3cm" once ".0" is removed. All other units round to whole numbers, so 12.6
		// px reads "13px".
		if( unit == UnitValue.CM || unit == UnitValue.INCH ) {
			// round to one decimal digit
			value = Math.round( value * 10 ) / 10f;
			unitStr = StringUtil.removeSuffix( Float.toString( value ), ".0" ) + unitStr;
		} else {
			// round to integer
			value = Math.round( value );
			unitStr = Integer.toString( Math.round( value ) ) + unitStr;
		}

		return new UnitValue( value, unit, unitStr );
	}

	static int toPixels( BoundSize size, ContainerWrapper container ) {
		// A missing size or a missing preferred value counts as 0 pixels.
		if( size == null || size.getPreferred() == null )
			return 0;

		UnitValue uv = size.getPreferred();
		// With a container, MigLayout computes the pixels of the preferred value itself.
		if( container != null )
			return uv.getPixels( 0, container, null );
		else {
			switch( uv.getUnit() ) {
				case UnitValue.LPX:
				case UnitValue.LPY:
					// Without a container, logical pixels are multiplied by
					// ScaleUtils.getScaleFactor and rounded. Any other unit returns its raw number
					// truncated, e.g. 2.7 mm gives 2.
					return Math.round( uv.getValue() * ScaleUtils.getScaleFactor() );

				default:
					return (int)uv.getValue();
			}
		}
	}

	static float pixelsToUnits( int pixels, int unit, boolean isHor, ContainerWrapper container ) {
		UnitValue uv = new UnitValue( 1, unit, null );
		// Measures one unit in exact pixels against the container's width or height, then divides.
		// If one unit is 4 px, 20 px gives 5.0. A container is required here.
		float oneUnit = uv.getPixelsExact( isHor ? container.getWidth() : container.getHeight(), container, null );
		return pixels / oneUnit;
	}

	/*---- asserts ------------------------------------------------------------*/

	static void assertGapsMatch( net.miginfocom.layout.AC ac ) {
		// Adjacent entries share a gap, so entry i-1's gap after must equal entry i's gap before.
		DimConstraint[] constraints = ac.getConstaints();
		for( int i = 1; i < constraints.length; i++ )
			assert boundSizeEqual( constraints[i - 1].getGapAfter(), constraints[i].getGapBefore() );
	}

	static void validateConstraints( net.miginfocom.layout.AC ac ) {
		DimConstraint[] constraints = ac.getConstaints();
		for( DimConstraint dc : constraints )
			validateConstraint( dc );
	}

	static void validateConstraint( DimConstraint dc ) {
		validateBoundSize( dc.getSize() );
		validateBoundSize( dc.getGapBefore() );
		validateBoundSize( dc.getGapAfter() );
		validateUnitValue( dc.getAlign() );
	}

	static void validateBoundSize( BoundSize bs ) {
		if( bs == null )
			return;

		validateUnitValue( bs.getMin() );
		validateUnitValue( bs.getPreferred() );
		validateUnitValue( bs.getMax() );
	}

	static void validateUnitValue( UnitValue unitValue ) {
		// A unit value without constraint text would make unitValueToString return null inside
		// formatted strings.
		assert unitValue == null || unitValue.getConstraintString() != null;
	}

	/*---- tooltip helpers ---------------------------------------------------*/

	private static final WeakHashMap<String,String> parsedCache = new WeakHashMap<>();

	/**
	 * Converts a MigLayout constraint string into an HTML string. */
	static String toTooltipHtml( String constraints )
	{
		if( constraints == null )
			return "(default)";

		// Null, empty and blank input all read "(default)" and are not cached.
		constraints = constraints.trim();
		if( constraints.isEmpty() )
			return "(default)";

		// check cache
		String html = parsedCache.get( constraints );
		// The cache is a WeakHashMap, so an entry can disappear once its key string is no longer
		// referenced elsewhere; a miss simply rebuilds the HTML.
		if( html != null )
			return html;

		try {
			// split constraints at ','
			String[] tokens = toTrimmedTokens( constraints );

			// A single token is returned as is, without escaping or an html wrapper.
			if( tokens.length == 1 )
				html = tokens[0];
			else {
				// separate key and value with tab and join tokens with newline
				StringBuilder buf = new StringBuilder( constraints.length() + tokens.length );
				for( int i = 0; i < tokens.length; i++ ) {
					String token = tokens[i];
					if( i > 0 )
						buf.append( '\n' );

					token = StringUtil.escapeXml( token );
					// The first space splits key from value: "insets 0, hidemode 3" becomes
					// "insets\t0\nhidemode\t3" before conversion to HTML text.
					int pos = token.indexOf( ' ' );
					if( pos >= 0 )
						buf.append( token.substring( 0, pos ) ).append( '\t' ).append( token.substring( pos + 1 ) );
					else
						buf.append( token );
				}
				// Any RuntimeException while building the text returns the trimmed input and
				// leaves it uncached.
				html = "<html>" + LookAndFeelUtils.toHtmlText( buf.toString() ) + "</html>";
			}
		} catch( RuntimeException ex ) {
			// return original string
			return constraints;
		}

		// store string in cache
		parsedCache.put( constraints, html );

		return html;
	}

	/**
	 * Converts grid constraints into a HTML table with two columns for grid index and constraint. */
	static String toTooltipTable( String constraints )
	{
		if( constraints == null )
			return "(default)";

		constraints = constraints.trim();
		if( constraints.isEmpty() )
			return "(default)";

		// check cache
		String html = parsedCache.get( constraints );
		if( html != null )
			return html;

		try {
			// split constraints at '][' and trim
			ArrayList<String> constraintsList = getRowColAndGapsTrimmed( constraints );

			// add indices in first column and wrap the constraints in '[' and ']'
			ArrayList<String> matrixList = new ArrayList<>( constraintsList.size() * 2 );
			for( int i = 0; i < constraintsList.size(); i++ ) {
				String constraint = constraintsList.get( i );
				// Odd positions are bracket contents, and i / 2 gives the grid index.
				// "10[fill][]push" yields the rows "", "10" / "0", "[fill]" / "1", "[]" / "",
				// "push".
				if( i % 2 == 1 ) {
					matrixList.add( Integer.toString( i / 2 ) );		// index
					matrixList.add( '[' + constraint + ']' );			// constraint
				} else {
					// Empty gaps between brackets add no row.
					if( !constraint.isEmpty() ) {
						matrixList.add( "" );							// empty string
						matrixList.add( constraint );					// gap constraint
					}
				}
			}

			// convert list of strings into HTML table
			html = LookAndFeelUtils.toHtmlTableFromPairs( matrixList.toArray() );
		} catch( RuntimeException ex ) {
			// return original string
			return constraints;
		}

		// store string in cache
		parsedCache.put( constraints, html );

		return html;
	}
	/**
	 * Splits at the commas outside of parentheses and trims the tokens.
	 */
	private static String[] toTrimmedTokens( String str ) {
		ArrayList<String> tokens = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for( int i = 0; i < str.length(); i++ ) {
			char ch = str.charAt( i );
			// Commas inside parentheses stay in the token, so "a (1,2), b" gives "a (1,2)" and
			// "b".
			if( ch == '(' )
				depth++;
			else if( ch == ')' )
				depth--;
			else if( ch == ',' && depth == 0 ) {
				tokens.add( str.substring( start, i ).trim() );
				start = i + 1;
			}
		}
		// The text after the last separator is always added, so an input without commas yields one
		// token.
		tokens.add( str.substring( start ).trim() );
		return tokens.toArray( new String[tokens.size()] );
	}

	/**
	 * Splits column/row constraints into gaps (even positions) and the trimmed texts inside the
	 * brackets (odd positions): "10[fill][]push" gives "10", "fill", "", "", "push".
	 */
	private static ArrayList<String> getRowColAndGapsTrimmed( String str ) {
		ArrayList<String> list = new ArrayList<>();
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i < str.length(); i++ ) {
			char ch = str.charAt( i );
			if( ch == '[' || ch == ']' ) {
				list.add( buf.toString().trim() );
				buf.setLength( 0 );
			} else
				buf.append( ch );
		}
		// Always adds the trailing text, so the list has one entry more than the number of
		// brackets.
		list.add( buf.toString().trim() );
		return list;
	}
}
