package com.garvodor;

import java.awt.Color;

/**
 * Stores a styled area of a text.
 *
 * Stores the start index, length and style of the run.
 */
public class StyleRun
	extends TextStyle
{
	private final int start;
	private final int length;

	/**
	 * Covers the characters from startIndex up to, but not including, startIndex + len.
	 */
	public StyleRun( int startIndex, int len, int style, float sizeDelta, Color bg, Color fg, Color decorationColor ) {
		super( style, sizeDelta, bg, fg, decorationColor );
		this.start = startIndex;
		this.length = len;
	}

	public StyleRun( int startIndex, int len, TextStyle style ) {
		super( style );
		this.start = startIndex;
		this.length = len;
	}

	public StyleRun( int startIndex, int len, TextStyle baseStyle, TextStyle diffStyle ) {
		super( baseStyle, diffStyle );
		this.start = startIndex;
		this.length = len;
	}

	/** The inclusive start index of this run */
	public int getStart() { return start; }

	/**
	 * Exclusive: start 2 with length 3 ends at 5, covering 2, 3 and 4.
	 */
	public int getEnd() { return start + length; }

	public int getLength() { return length; }
}
