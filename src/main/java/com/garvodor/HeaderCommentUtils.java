/*
 * Line-oriented helpers over a FileCopier document. They find where a line ends, delete whole
 * lines together with their separators, and detect the separator the text already uses so that it
 * can be set on the document.
 */
package com.garvodor;

public class HeaderCommentUtils
{
	public static int getLineEnd( FileCopier doc, int line ) {
		// The end is the next line's start, so it includes the separator; the last line ends at
		// the document length.
		return (line + 1 < doc.getLineCount()) ? doc.getLineStartOffset( line + 1 ) : doc.getLength();
	}

	public static void deleteLine( FileCopier doc, int line ) {
		deleteLines( doc, line, line );
	}

	public static void deleteLines( FileCopier doc, int line1, int line2 ) {
		int start = doc.getLineStartOffset( line1 );
		int end = getLineEnd( doc, line2 );
		doc.replace( start, end - start, "" );
	}

	public static String getLineSeparator( FileCopier doc, String defaultSeparator ) {
		int length = doc.getLength();
		for( int i = 0; i < length; i++ ) {
			char c = doc.charAt( i );
			// The first line break found decides, and a CR directly followed by LF counts as CRLF.
			if( c == '\n' )
				return "\n";
			if( c == '\r' )
				return (i + 1 < length && doc.charAt( i + 1 ) == '\n') ? "\r\n" : "\r";
		}

		return defaultSeparator;
	}

	public static void applyLineSeparator( FileCopier fileCopier, FormElement form ) {
		// A null default marks text without any line break, in which case the form's separator is
		// used instead.
		String eol = getLineSeparator( fileCopier, null );
		if( eol == null )
			eol = form.getLineSeparator();
		fileCopier.setLineSeparator( eol );
	}
}
