/*
 * Rewrites code whose lines are indented with leading tabs, so each tab becomes one indent step in
 * the configured style, plus an optional extra shift. Settings come from a form element or fall
 * back to 4-column indents with tabs. getIndentChars builds and caches the indent text for a
 * column count, and reindent reuses it line by line. The static helpers measure or extract leading
 * whitespace.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Converts tab-based leading indentation of code lines
 * to the configured indentation style.
 */
class IndentFormatter
{
	private final int indentSize;
	private final int tabSize;
	private final boolean useTabs;

	private char[][] indentCache;

	IndentFormatter( FormElement formElement ) {
		if( formElement != null ) {
			indentSize = formElement.getIndentSize();
			tabSize = formElement.getTabWidth();
			useTabs = formElement.isUseTabs();
		} else {
			// use defaults
			indentSize = 4;
			tabSize = 4;
			useTabs = true;
		}
	}

	int getIndentSize() {
		return indentSize;
	}

	/**
	 * True when one tab equals one indent step. Tab-indented input then already matches the
	 * output, so reindent can return it untouched when delta is 0.
	 */
	boolean isUniform() {
		return useTabs && indentSize == tabSize;
	}

	char[] getIndentChars( int nIndent ) {
		// check cache
		if( indentCache == null )
			indentCache = new char[33][];
		if( nIndent < indentCache.length && indentCache[nIndent] != null )
			return indentCache[nIndent];

		char[] chars;
		if( useTabs ) {
			int nTab = nIndent / tabSize;
			// With tabs, full tab stops become tabs and the remainder becomes spaces. Example:
			// tabSize 4 and nIndent 10 give 2 tabs and 2 spaces.
			chars = new char[nTab + (nIndent % tabSize)];
			Arrays.fill( chars, 0, nTab, '\t' );
			Arrays.fill( chars, nTab, chars.length, ' ' );
		} else {
			chars = new char[nIndent];
			Arrays.fill( chars, ' ' );
		}

		// store in buffer (enlarge buffer if necessary)
		if( nIndent >= indentCache.length ) {
			char[][] newIndentCache = new char[nIndent + 16][];
			System.arraycopy( indentCache, 0, newIndentCache, 0, indentCache.length );
			indentCache = newIndentCache;
		}
		indentCache[nIndent] = chars;

		return chars;
	}

	/**
	 * Replace leading tabs with the configured indentation, shifted right by 'delta' columns.
	 */
	String reindent( String code, int delta ) {
		// return code as-is if already uniform
		if( isUniform() && delta == 0 )
			return code;

		int len = code.length();
		TextBuffer out = new TextBuffer( len + len / 4 );

		LineIterator it = new LineIterator( code );
		while( it.hasNext() ) {
			String line = it.nextLine();
			// Empty lines get no indent, only their line ending.
			if( line.length() > 0 ) {
				// remove leading tabs
				int nTabs = countLeadingTabs( line );
				// Example: indentSize 2, three leading tabs and delta 4 give 10 columns.
				int nIndent = delta + nTabs * indentSize;

				// write indent
				if( nIndent > 0 ) {
					char[] indentChars = getIndentChars( nIndent );
					out.appendChars( indentChars, 0, indentChars.length );
				}

				// write stripped line
				out.appendRange( line, nTabs, line.length() - nTabs );
			}

			// write end of line
			out.append( it.getLineEnding() );
		}

		return out.toString();
	}

	int getIndentWidth( String str ) {
		return measureWidth( str, tabSize );
	}

	static int measureWidth( String str, int tabSize ) {
		int width = 0;

		for( int i = 0, len = str.length(); i < len; i++ ) {
			char ch = str.charAt( i );

			// A tab advances to the next multiple of tabSize. With 4, a space then a tab give
			// widths 1 and then 4.
			if( ch == '\t' )
				width += tabSize - (width % tabSize);
			else if( Character.isWhitespace( ch ) )
				width++;
			else
				break; // end of leading white space
		}
		return width;
	}

	static String leadingWhitespace( String str ) {
		int i = 0;
		for( int len = str.length(); i < len; i++ ) {
			if( !Character.isWhitespace( str.charAt( i ) ) )
				break;
		}

		return (i > 0) ? str.substring( 0, i ) : "";
	}

	static int countLeadingTabs( String str ) {
		int n = 0;
		for( int i = 0, len = str.length(); i < len; i++ ) {
			if( str.charAt( i ) != '\t' )
				break;
			n++;
		}
		return n;
	}
}
