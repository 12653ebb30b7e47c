/*
 * Splits text into words at every character that is neither a letter, a digit, a backtick, an
 * acute accent nor an apostrophe, and drops empty pieces.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into words.
 *
 */
public class WordSplitter
	implements ResourceListProvider
{
	@Override
	public List listKeys( String text ) {
		ArrayList<String> words = new ArrayList<>();

		int startPos = 0;
		// Looping up to the length lets the end of the text close the last word: "don't stop!"
		// gives [don't, stop].
		for( int i = 0; i <= text.length(); i++ ) {
			if( i >= text.length() || isWordSeparator( text.charAt( i ) ) ) {
				String word = (i > startPos) ? text.substring( startPos, i ) : "";
				if( !word.equals( "" ) )
					words.add( word );
				startPos = i + 1;
			}
		}

		return words;
	}

	private boolean isWordSeparator( char ch ) {
		return ch != '`' && ch != '\u00b4' && ch != '\'' && !Character.isLetterOrDigit( ch );
	}
}
