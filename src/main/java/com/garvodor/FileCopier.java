package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * The text of a Java source file held in memory while code is generated into it: read from
 * a source file (or given), edited, and written to a file, with the line separator chosen
 * for the file.
 */
public class FileCopier
	extends TextDocument
{
	private String lineSeparator;

	/** How many readers hold the document open (see open and release). */
	private int holdCount;

	public FileCopier( String text ) {
		super( text );
	}

	public FileCopier( SourceFile file ) throws IOException {
		super( (int) file.length() );
		setText( FormUtils3.readFileText( file ) );
	}

	/**
	 * A reader over the current text.
	 */
	public Reader getContent() {
		return newReader();
	}

	public void replace( int offset, int length, String text ) {
		replaceRange( offset, length, text );
	}

	/**
	 * Ends a batch of edits: the markers that tracked ranges during the edits are dropped.
	 */
	public void commitChanges() {
		removeAllMarkers();
	}

	/**
	 * The line separator that writeTo and copyTo use for every line end.
	 */
	public void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
	}

	private String getOutputText() {
		String text = getText();
		return (lineSeparator != null)
			? text.replaceAll( "\r\n|\r|\n", lineSeparator.replace( "\\", "\\\\" ) )
			: text;
	}

	public void writeTo( SourceFile file ) throws IOException {
		try( Writer writer = file.openWriter() ) {
			writer.write( getOutputText() );
		}
	}

	public void copyTo( SourceFile file ) throws IOException {
		writeTo( file );
	}

	/**
	 * Holds the document while its text is read; each open is paired with a release.
	 */
	public void open() {
		holdCount++;
	}

	public void release() {
		holdCount--;
	}

	/**
	 * Drops the markers once no reader holds the document any more.
	 */
	public void dispose() {
		if( holdCount == 0 )
			removeAllMarkers();
	}
}
