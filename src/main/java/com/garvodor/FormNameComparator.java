package com.garvodor;

import java.util.Comparator;

/*
 * Compares names: the special name first, F-numbered names (F1, F2, ...) by number,
 * single-character names before other names, otherwise by name.
 */
class FormNameComparator
	implements Comparator
{
	public int compareFormNames( NamedValue2 obj1, NamedValue2 obj2 ) {
		String s1 = obj1.name;
		String s2 = obj2.name;

		// The TEXT_THIRD name sorts before everything else.
		if( s1.equals( NumberStringUtils.TEXT_THIRD ) )
			return -1;
		if( s2.equals( NumberStringUtils.TEXT_THIRD ) )
			return 1;

		// "F" followed by a digit, for example "F12".
		boolean isFnum1 = s1.startsWith( "F" ) && s1.length() > 1 && Character.isDigit( s1.charAt( 1 ) );
		boolean isFnum2 = s2.startsWith( "F" ) && s2.length() > 1 && Character.isDigit( s2.charAt( 1 ) );

		if( isFnum1 && isFnum2 ) {
			// compare F-numbers
			try {
				int num1 = Integer.parseInt( s1.substring( 1 ) );
				int num2 = Integer.parseInt( s2.substring( 1 ) );
				// Numeric, not textual, order: F2 against F10 gives -8. If parsing fails, as with
				// "F1x", the names fall through to the rules below.
				return num1 - num2;
			} catch( NumberFormatException ex ) {
				// ignore
			}
		}

		// Single-character names sort first. F-numbered names come next, ahead of other
		// multi-character names.
		boolean formFirst1 = (s1.length() == 1);
		boolean formFirst2 = (s2.length() == 1);

		// F-numbered names before other names, except single-character names
		if( isFnum1 && !isFnum2 && !formFirst2 )
			return -1;
		if( isFnum2 && !isFnum1 && !formFirst1 )
			return 1;

		// both or none are single-character names ... compare names
		if( formFirst1 == formFirst2 )
			return s1.compareTo( s2 );

		// single-character names first
		return formFirst1 ? -1 : 1;
	}

	@Override
	public int compare( Object obj1, Object obj2 ) {
		return compareFormNames( (NamedValue2) obj1, (NamedValue2) obj2 );
	}
}
