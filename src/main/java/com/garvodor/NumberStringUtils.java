/*
 * Static helpers for property editors: a confirmation dialog that runs a task later on the event
 * thread, styled name/value text, and conversions between int or double arrays and strings. Parse
 * failures are rethrown as NumberFormatException with a formatted message naming the bad input or
 * the missing field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

public class NumberStringUtils {

	public static final String TEXT_FIRST = PropertyEditorMessages.getMessage(PropertyEditorMessages.INDEX_NULL);
	public static final String TEXT_SECOND = PropertyEditorMessages.getMessage(PropertyEditorMessages.INDEX_DEFAULT);
	public static final String TEXT_THIRD = PropertyEditorMessages.getMessage(PropertyEditorMessages.INDEX_NONE);
	
	/**
	 * With threeOptions an extra option is offered, and choosing it returns false without running.
	 * OK schedules runnable and returns true; any other answer returns true without running. The
	 * button order depends on VersionUtil.IS_MAC_OS_X, so the index checked for each option
	 * changes with it.
	 */
	public static boolean confirmAndRun( Component owner, String message, Component details, boolean threeOptions, final Runnable runnable ) {
		if( threeOptions ) {
			String firstOption = PropertyEditorMessages.getMessage(PropertyEditorMessages.INDEX_DEFAULT_NAME);
			if( !VersionUtil.IS_MAC_OS_X ) {
				int response = MessageDialog.showDialog( owner, message, details,
					0,
					new String[] { firstOption, MessageDialog.OK_TEXT, MessageDialog.CANCEL_TEXT },
					1, 2 );
				if( response == 0 )
					return false;
				if( response != 1 )
					return true;
			} else {
				int response = MessageDialog.showDialog( owner, message, details,
					0,
					new String[] { MessageDialog.OK_TEXT, MessageDialog.CANCEL_TEXT, firstOption },
					0, 1 );
				if( response == 2 )
					return false;
				if( response != 0 )
					return true;
			}
		} else if( !MessageDialog.showOkCancel( owner, message, details ) )
			return true;

		// The runnable runs after this method returns, on the event dispatch thread.
		EventQueue.invokeLater( runnable );
		return true;
	}

	/**
	 * Each name is styled as a label and followed by a thin space, its value follows in the
	 * default style, and pairs are separated by two spaces; a missing or null value appends an
	 * empty text.
	 */
	public static TextBuilder formatNameValues( String[] names, String[] values ) {
		TextBuilder text = new TextBuilder();
		for( int i = 0; i < names.length; i++ ) {
			text.setStyle( TextStyle.LABEL );
			if( i > 0 )
				text.append( "  " );
			text.append( names[i] );
			text.appendChar( '\u2009' ); // thin space
			text.resetStyle();
			text.append( (values != null && i < values.length && values[i] != null) ? values[i] : "" );
		}

		return text;
	}
	
	/**
	 * String.trim returns the same instance when there is nothing to trim, so the input array
	 * comes back unchanged unless some element changes, and then only a clone is modified; null
	 * elements are kept.
	 */
	public static String[] trimAll(String[] parts ) {
		if( parts == null )
			return null;

		String[] parts2 = null;
		for( int i = 0; i < parts.length; i++ ) {
			if( parts[i] == null )
				continue;
			String part2 = parts[i].trim();
			if( part2 != parts[i] ) {
				if( parts2 == null )
					parts2 = parts.clone();
				parts2[i] = part2;
			}
		}

		return (parts2 != null) ? parts2 : parts;
	}
	
	public static String[] splitWords( String text ) {
		return StringUtil.tokenize( text, " ," );
	}

	public static String joinCommaSeparated( String[] texts ) {
		return StringUtil.joinWith( texts, ", " );
	}

	public static String[] intsToStrings(int ... values) {
		String[] texts = new String[values.length];
		for( int i = 0; i < values.length; i++ )
			texts[i] = Integer.toString( values[i] );
		return texts;
	}

	public static String[] doublesToStrings(double ... doubles) {
		String[] texts = new String[doubles.length];
		for( int i = 0; i < doubles.length; i++ )
			texts[i] = doubleToString( doubles[i] );
		return texts;
	}

	/**
	 * A positive requiredCount demands exactly that many texts, failing with countMessage or a
	 * syntax message built from names joined by spaces; 0 or less accepts any length. Null entries
	 * take nullValue, or fail naming names[i] when nullValue is null. E.g. {"1", null, " 3"} with
	 * nullValue 0 gives {1, 0, 3}.
	 */
	public static int[] parseInts(String[] texts, Integer nullValue, int requiredCount,
								  String countMessage, String[] names) {
		if(requiredCount > 0 && texts.length != requiredCount)
			throw new NumberFormatException(countMessage != null
											? countMessage
											: PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_SYNTAX, StringUtil.joinWith(names, " ")));

		int[] ints = new int[texts.length];
		for(int i = 0; i < texts.length; i++ ) {
			if( texts[i] != null )
				ints[i] = parseIntValue(texts[i].trim());
			else if(nullValue == null)
				throw new NumberFormatException(PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_MISSING_VALUE, names[i]));
			else
				ints[i] = nullValue;
		}

		return ints;
	}

	/**
	 * Same rules as parseInts, for doubles: def replaces null entries and lenExp is the required
	 * count.
	 */
	public static double[] parseDoubles(String[] texts, Double def, int lenExp, String errMsg, String[] names) {
		if(lenExp > 0 && texts.length != lenExp)
			throw new NumberFormatException(errMsg != null
											? errMsg
											: PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_SYNTAX, StringUtil.joinWith(names, " ")));

		double[] doubles = new double[texts.length];
		for(int i = 0; i < texts.length; i++) {
			if(texts[i] != null)
				doubles[i] = parseDoubleValue(texts[i].trim());
			else if(def == null)
				throw new NumberFormatException(PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_MISSING_VALUE, names[i]));
			else
				doubles[i] = def;
		}

		return doubles;
	}

	/**
	 * E.g. 2.0 becomes "2", while 2.5 stays "2.5".
	 */
	public static String doubleToString(double daval) {
		// Double.toString() appends ".0" to whole numbers, so strip that suffix.
		return StringUtil.removeSuffix(Double.toString(daval), ".0");
	}

	/**
	 * The parser's own message is replaced by one formatted with the rejected text, so callers see
	 * which input failed; parseDoubleValue does the same.
	 */
	public static int parseIntValue(String val) {
		try {
			return Integer.parseInt(val);
		}
		catch(NumberFormatException ex) {
			throw new NumberFormatException(PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_INVALID_INT, val));
		}
	}

	public static double parseDoubleValue(String val) {
		try {
			return Double.parseDouble(val);
		}
		catch(NumberFormatException ex) {
			throw new NumberFormatException(PropertyEditorMessages.formatMessage(PropertyEditorMessages.INDEX_INVALID_DOUBLE, val));
		}
	}

}
