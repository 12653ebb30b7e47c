package com.garvodor;

/**
 * A range of text in a document. As a marker of a TextDocument it follows the edits
 * (see RangeList); valid turns false when an edit removes or splits it.
 */
public class TextRange
{
	int offset;
	int length;
	boolean valid = true;

	public TextRange( int offset, int length ) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public int getLength() {
		return length;
	}

	/** The offset just after the range. */
	public int getEnd() {
		return offset + length;
	}
}
