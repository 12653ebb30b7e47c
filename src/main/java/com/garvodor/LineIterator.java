/*
 * Splits a string into lines ending in \n, \r or \r\n. Check hasNext before each nextLine; after
 * each call, getLineEnding tells which ending followed the returned line.
 */
package com.garvodor;

import java.util.NoSuchElementException;

public class LineIterator {
	private final String text;
	private final int length;
	private int pos;
	/**
	 * Null until the first nextLine call; an empty string for a last line with no ending.
	 */
	private String lineEnding;

	public LineIterator( String s ) {
		this.text = s;
		this.length = s.length();
	}

	public boolean hasNext() {
		return (pos < length);
	}

	public String nextLine() {
		if( pos >= length )
			throw new NoSuchElementException();

		int start = pos;
		while( pos < length ) {
			char ch = text.charAt( pos );
			if( ch == '\n' || ch == '\r' ) {
				String line = text.substring( start, pos );
				pos++;
				// Example: "a\r\nb" yields "a" with "\r\n", then "b" with "". A trailing ending
				// adds no empty last line, because hasNext is then false.
				if( ch == '\r' && pos < length && text.charAt( pos ) == '\n' ) {
					pos++;
					lineEnding = "\r\n";
				} else
					lineEnding = (ch == '\n') ? "\n" : "\r";
				return line;
			}

			pos++;
		}

		lineEnding = "";
		return text.substring( start );
	}

	public String getLineEnding() {
		return lineEnding;
	}
}
