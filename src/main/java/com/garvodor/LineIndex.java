package com.garvodor;

import java.util.Arrays;

/**
 * The start offsets of the lines of a text; a line ends after "\n", "\r\n" or a lone "\r".
 * Kept up to date on edits with replaceText. An edit that splits or joins a "\r\n" pair is
 * not detected; edits are expected to keep such pairs whole.
 */
class LineIndex
{
	private int[] lineStarts = new int[16];
	private int lineCount;

	LineIndex( char[] chars, int length ) {
		setText( chars, length );
	}

	void setText( char[] chars, int length ) {
		lineCount = 1;
		lineStarts[0] = 0;
		addLineStarts( chars, 0, length, 0 );
	}

	/**
	 * Updates the index after length characters at offset were replaced by the insLength
	 * characters at chars[charsOffset].
	 */
	void replaceText( int offset, int length, char[] chars, int charsOffset, int insLength ) {
		// line starts after the replaced range stay, shifted by the change of length
		int end = offset + length;
		int keep = lineCount;
		for( int i = findLineIndex( offset ) + 1; i < lineCount; i++ ) {
			if( lineStarts[i] > end ) {
				keep = i;
				break;
			}
		}
		int[] tail = Arrays.copyOfRange( lineStarts, keep, lineCount );
		int delta = insLength - length;

		// line starts up to offset stay; those within the inserted text are added
		lineCount = findLineIndex( offset ) + 1;
		addLineStarts( chars, charsOffset, charsOffset + insLength, offset - charsOffset );
		for( int start : tail )
			addLineStart( start + delta );
	}

	/**
	 * Adds the starts of the lines that begin after a line end in chars[from..to);
	 * shift converts an index into chars to an offset in the text.
	 */
	private void addLineStarts( char[] chars, int from, int to, int shift ) {
		for( int i = from; i < to; i++ ) {
			char ch = chars[i];
			if( ch == '\n' || (ch == '\r' && (i + 1 >= to || chars[i + 1] != '\n')) )
				addLineStart( i + 1 + shift );
		}
	}

	private void addLineStart( int start ) {
		if( lineCount == lineStarts.length )
			lineStarts = Arrays.copyOf( lineStarts, lineCount * 2 );
		lineStarts[lineCount++] = start;
	}

	int getLineCount() {
		return lineCount;
	}

	int getLineStart( int lineNo ) {
		if( lineNo < 0 || lineNo >= lineCount )
			throw new IndexOutOfBoundsException( "line " + lineNo ); //NON-NLS
		return lineStarts[lineNo];
	}

	/**
	 * The line that holds the offset.
	 */
	int findLineIndex( int offset ) {
		int i = Arrays.binarySearch( lineStarts, 0, lineCount, offset );
		return (i >= 0) ? i : -i - 2;
	}
}
