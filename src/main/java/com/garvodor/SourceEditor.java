package com.garvodor;

import java.util.ArrayList;

/**
 * Collects edits of a document whose offsets refer to the document as it was when parsed,
 * and applies them all on flush. Until then the document (and what was parsed from it)
 * stays valid for computing further offsets.
 */
class SourceEditor
{
	private final TextDocument document;
	private final ArrayList<Edit> edits = new ArrayList<>();

	SourceEditor( TextDocument document ) {
		this.document = document;
	}

	TextDocument getDocument() {
		return document;
	}

	void insert( int offset, String text ) {
		replaceRange( offset, 0, text );
	}

	void append( String text ) {
		replaceRange( document.getLength(), 0, text );
	}

	void replaceRange( int offset, int length, String text ) {
		edits.add( new Edit( offset, length, text ) );
	}

	/**
	 * Applies the collected edits from the end of the document backwards, so that each edit's
	 * offset is still valid. Of inserts at the same offset, the one made first comes first.
	 */
	void flush() {
		// edits were added in order, so for equal offsets the later one has the higher index
		ArrayList<Edit> sorted = new ArrayList<>( edits );
		sorted.sort( (e1, e2) -> (e1.offset != e2.offset)
			? Integer.compare( e2.offset, e1.offset )
			: Integer.compare( edits.indexOf( e2 ), edits.indexOf( e1 ) ) );
		for( Edit edit : sorted )
			document.replaceRange( edit.offset, edit.length, edit.text );
		edits.clear();
	}

	private static class Edit
	{
		final int offset;
		final int length;
		final String text;

		Edit( int offset, int length, String text ) {
			this.offset = offset;
			this.length = length;
			this.text = text;
		}
	}
}
