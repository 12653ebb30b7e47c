package com.garvodor;

/**
 * Fast access to lines of a text.
 */
class LineIndex2
{
	private final char[] text;
	private final int len;
	private final IntList lineStarts;

	/**
	 * Creates an index using the specified text.
	 * @param text
	 * @param len the length of the text in <code>text</code>
	 */
	LineIndex2( char[] text, int len ) {
		this.text = text;
		this.len = len;
		// Capacity estimate of one line per 30 chars, at least 100, e.g. 6000 chars gives 200.
		lineStarts = new IntList( Math.max( len / 30, 100 ) );
		
		lineStarts.add( 0 );
		for( int i = 0; i < len; i++ ) {
			char ch = text[i];
			// "\n", "\r\n" and "\r" each count as one break. A break at the very end adds no line,
			// so "a\nb\n" has starts [0, 2] and 2 lines.
			if( ch == '\n' ) {
				if( i + 1 < len )
					lineStarts.add( i + 1 );
			} else if( ch == '\r' ) {
				// Skips the '\n' of a "\r\n" pair so it is not taken as a second break.
				if( i + 1 < len && text[i + 1] == '\n' )
					i++;
				if( i + 1 < len )
					lineStarts.add( i + 1 );
			}
		}
    }

    /**
     * @return number of lines in the text (at least 1 even if there is no line breaks)
     */
    int getLineCount() {
		return lineStarts.size();
    }

    /**
     * Get offset start of a line.
     * @param line (1-based)
     * @return index within the text
     */
    int getLineStart( int line ) {
		line--;

		if( line < 0 )
			throw new IndexOutOfBoundsException();

		// Lines past the end start at len, which lets getLineEnd of the last line compute from len
		// - 1.
		if( line >= lineStarts.size() )
			return len;

		return lineStarts.get( line );
    }

    /**
     * Get offset end of a line excluding line break characters.
     * @param line (1-based)
     * @return index within the text
     */
    int getLineEnd( int line ) {
		// get start offset of next line
		int pos = getLineStart( line + 1 ) - 1;

		// unskip '\n' if necessary
		if( pos >= 0 && text[pos] == '\n' )
			pos--;

		// unskip '\r' if necessary
		if( pos >= 0 && text[pos] == '\r' )
			pos--;

		// Inclusive end offset. An empty line gives start - 1, e.g. line 2 of "a\n\nb" is start 2,
		// end 1.
		return pos;
    }

    /**
     * Get a specific line as text.
     * @param line (1-based)
     * @return the text of the line
     */
    String getLineText( int line ) {
		if( line < 1 )
			throw new IndexOutOfBoundsException();

		if( line > lineStarts.size() )
			return "";

		int startPos = getLineStart( line );
		int endPos = getLineEnd( line );
		// The length is end - start + 1, which is 0 for an empty line.
		return new String( text, startPos, endPos - startPos + 1 );
	}

}
