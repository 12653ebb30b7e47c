/*
 * Holds text in a char array of which only the first count characters are in use; getChars exposes
 * that array directly, including unused slots. Appending, inserting and replacing grow the array
 * through ensureCapacity when needed, while clear only resets the count and keeps the storage.
 */
package com.garvodor;

/**
 * Growable character buffer that supports appending, inserting and replacing text.
 *
 * @see StringBuilder
 */
public class TextBuffer
{
	private char[] chars;
	private int count;

	public TextBuffer() {
		this(32);
	}

	public TextBuffer( int capacity ) {
		chars = new char[capacity];
	}

	public TextBuffer( String text ) {
		// The array comes from toCharArray, exactly as long as the text, so the next append grows
		// it.
		setText( text );
	}


	public int getLength() {
		return count;
	}

	public char[] getChars() {
		return chars;
	}

	public String getText() {
		return new String( chars, 0, count );
	}

	public String substring( int offset, int charCount ) {
		if( offset + charCount > count )
			throw new IndexOutOfBoundsException();

		return new String( chars, offset, charCount );
	}

	public void setText( String text ) {
		chars = text.toCharArray();
		count = text.length();
	}

	public void clear() {
		count = 0;
	}

	public void append( String value ) {
		appendRange( value, 0, value.length() );
	}

	public void appendRange( String value, int offset, int charCount ) {
		if( charCount == 0 )
			return;

		int oldCount = count;
		int newCount = oldCount + charCount;

		if( newCount > chars.length )
			ensureCapacity( newCount );

		value.getChars( offset, offset + charCount, chars, oldCount );

		count = newCount;
	}

	public void appendChars( char[] value, int offset, int charCount ) {
		if( charCount == 0 )
			return;

		int oldCount = count;
		int newCount = oldCount + charCount;

		if( newCount > chars.length )
			ensureCapacity( newCount );

		System.arraycopy( value, offset, chars, oldCount, charCount );

		count = newCount;
	}

	public void appendChar( char value ) {
		int oldCount = count;
		int newCount = oldCount + 1;

		if( newCount > chars.length )
			ensureCapacity( newCount );

		chars[oldCount] = value;

		count = newCount;
	}

	public void insert( int index, String value ) {
		replace( index, 0, value );
	}

	public void replace( int index, int removeCount, String value ) {
		// index may equal count, which appends; e.g. replace(2, 1, "xy") on "abcd" removes 'c' and
		// yields "abxyd" with count 5.
		if( index < 0 || removeCount < 0 || index + removeCount > count )
			throw new IndexOutOfBoundsException();

		int oldCount = count;
		int valueCount = value.length();
		if( valueCount == 0 && removeCount == 0 )
			return;
		int newCount = oldCount - removeCount + valueCount;
		if( newCount > chars.length )
			ensureCapacity( newCount );

		int end = index + removeCount;
		// The tail after the removed range moves to index + valueCount first; arraycopy handles
		// overlapping ranges, so shifting left or right both work, and the value then fills the
		// gap.
		System.arraycopy( chars, end, chars, index + valueCount, oldCount - end );
		value.getChars( 0, valueCount, chars, index );

		count = newCount;
	}

	private void ensureCapacity( int minimumCapacity ) {
		// Grows by half plus one, e.g. 32 to 49, or to the requested size if larger.
		int newCapacity = chars.length * 3/2 + 1;
		if( newCapacity < minimumCapacity )
			newCapacity = minimumCapacity;
		char[] newChars = new char[newCapacity];
		System.arraycopy( chars, 0, newChars, 0, count );
		chars = newChars;
	}

	@Override
	public String toString() {
		return getText();
	}
}
