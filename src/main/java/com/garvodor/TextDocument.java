/*
 * Keeps editable text in a TextBuffer, with a line index and a marker list created only when first
 * needed. Each edit method updates the buffer first and then, if present, the line index. Only
 * replaceRange also shifts markers. Every edit increments modCount.
 */
package com.garvodor;

import java.io.Reader;

/**
 * A text document with line index and markers.
 */
public class TextDocument {
	private final TextBuffer buffer;
	/**
	 * Null until the first line query calls ensureLineIndex, so edits made before then skip index
	 * maintenance.
	 */
	private LineIndex lineIndex;
	private RangeList markers;
	/**
	 * Increments once per edit call, so callers can detect changes by comparing values.
	 */
	private long modCount;

	public TextDocument() {
		buffer = new TextBuffer();
	}

	public TextDocument( int capacity ) {
		buffer = new TextBuffer( capacity );
	}

	public TextDocument( String text ) {
		buffer = new TextBuffer( text );
	}


	//---- char and text access ---------------------------------------------

	public int getLength() {
		return buffer.getLength();
	}

	public char[] getChars() {
		return buffer.getChars();
	}

	public String getText() {
		return buffer.getText();
	}

	public String getSubstring( int offset, int length ) {
		return buffer.substring( offset, length );
	}

	public char charAt( int offset ) {
		// Checks against the logical length rather than the array length; a negative offset fails
		// in the array access.
		if( offset >= buffer.getLength() )
			throw new IndexOutOfBoundsException();
		return buffer.getChars()[offset];
	}


	//---- editing ----------------------------------------------------------

	public void setText( String text ) {
		buffer.setText( text );
		if( lineIndex != null )
			lineIndex.setText( buffer.getChars(), buffer.getLength() );
		modCount++;
	}

	public void appendText( String text ) {
		int origLength = buffer.getLength();
		buffer.append( text );
		if( lineIndex != null )
			lineIndex.replaceText( origLength, 0, buffer.getChars(), origLength, text.length() );
		modCount++;
	}

	public void appendChars( char[] chars, int offset, int length ) {
		int origLength = buffer.getLength();
		buffer.appendChars( chars, offset, length );
		if( lineIndex != null )
			lineIndex.replaceText( origLength, 0, chars, offset, length );
		modCount++;
	}

	public void replaceRange( int offset, int length, String insText ) {
		buffer.replace( offset, length, insText );
		if( lineIndex != null )
			lineIndex.replaceText( offset, length, buffer.getChars(), offset, insText.length() );
		if( markers != null )
			markers.adjustForEdit( offset, length, insText.length() );
		modCount++;
	}


	//---- line access, mapping between offsets and line numbers ------------

	public int getLineCount() {
		ensureLineIndex();
		return lineIndex.getLineCount();
	}

	public String getLineText( int lineNo ) {
		int start = getLineStartOffset( lineNo );
		return getSubstring( start, getLineEndOffset( lineNo ) - start );
	}

	public void setLineText( int lineNo, String lineStr ) {
		int start = getLineStartOffset( lineNo );
		replaceRange( start, getLineEndOffset( lineNo ) - start, lineStr );
	}

	public void removeLine( int lineNo ) {
		int start = getLineStartOffset( lineNo );
		// The end is the next line's start, so the line's separator is removed too; the last line
		// is cut up to the document end.
		int end = (( lineNo + 1 < getLineCount() ) ? getLineStartOffset( lineNo + 1 ) : getLength() );
		replaceRange( start, end - start, "" );
	}

	public int getLineOfOffset( int offset ) {
		ensureLineIndex();
		return lineIndex.findLineIndex( offset );
	}

	/**
	 * Returns the offset of the first character of the given line.
	 */
	public int getLineStartOffset( int lineNo ) {
		ensureLineIndex();
		return lineIndex.getLineStart( lineNo );
	}

	/**
	 * Returns the end offset of the given line (not including the line separator).
	 * For the last line, the length of the document is returned.
	 */
	public int getLineEndOffset( int lineNo ) {
		ensureLineIndex();
		if( lineNo + 1 == getLineCount() )
			return buffer.getLength();
		int pos = lineIndex.getLineStart( lineNo + 1 );
		char[] chars = buffer.getChars();
		if( pos > 0 && chars[pos - 1] == '\n' )
			pos--; // exclude line separator
		if( pos > 0 && chars[pos - 1] == '\r' )
			pos--;
		return pos;
	}

	private void ensureLineIndex() {
		if( lineIndex == null )
			lineIndex = new LineIndex( buffer.getChars(), buffer.getLength() );
	}


	//---- markers ----------------------------------------------------------

	public int getMarkerCount() {
		return (markers != null) ? markers.size() : 0;
	}

	public TextRange getMarker( int index ) {
		// Valid only for index < getMarkerCount(); markers stays null until addMarker.
		return markers.get( index );
	}

	public void addMarker( TextRange marker ) {
		// For a document of length 10, offset 8 with length 3 reaches 11 and throws.
		if( marker.offset < 0 || marker.length < 0 ||
			marker.offset + marker.length > getLength() )
		{
			throw new IndexOutOfBoundsException();
		}

		if( markers == null )
			markers = new RangeList();
		markers.add( marker );
	}

	public void removeMarker( TextRange marker ) {
		if( markers == null )
			return;
		markers.remove( marker );
	}

	public void removeAllMarkers() {
		if( markers == null )
			return;
		markers.removeAll();
	}


	//---- miscellaneous ----------------------------------------------------

	public Reader newReader() {
		return new CharBufferReader( buffer );
	}

	public long getModCount() {
		return modCount;
	}
}
