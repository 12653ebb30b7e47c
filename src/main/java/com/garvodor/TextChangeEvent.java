package com.garvodor;

import java.util.EventObject;

/**
 * An event that describes a text insertion into or removal from a {@link TextDocument}.
 */
public class TextChangeEvent
	extends EventObject
{
	/**
	 * All fields are final, so an event never changes after construction.
	 */
	private final int offset;
	private final int length;
	private final String text;

	public TextChangeEvent( TextDocument source, int offset, int length, String text ) {
		super( source );
		this.offset = offset;
		this.length = length;
		this.text = text;
	}

	/**
	 * Returns the document in which the text changed.
	 */
	public TextDocument getDocument() {
		// The cast cannot fail, since the constructor only accepts a TextDocument as source.
		return (TextDocument) getSource();
	}

	/**
	 * Returns the text insertion or removal offset of this text change.
	 *
	 * @return the offset of the text insertion or removal
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Returns the number of changed characters.
	 *
	 * @return length of characters have been inserted or removed
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Returns the text passed with this change.
	 */
	public String getText() {
		return text;
	}
}
