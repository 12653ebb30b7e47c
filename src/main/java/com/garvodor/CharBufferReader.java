package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * A reader for the characters of a {@link TextBuffer}.
 *
 * Do not modify the text while reading from the stream!!
 *
 */
class CharBufferReader
	extends Reader
{
	private char[] data;
	private int length;

	private int position;
	private int markedPosition;

	/**
	 * Creates a new <tt>CharBufferReader</tt> for the specified text buffer.
	 * <p>
	 * <b>WARNING:</b> Do not modify the text while reading from the stream!!
	 *
	 * @param buf  the text buffer
	 */
	public CharBufferReader(TextBuffer buf) {
		// The buffer's array is used directly and the length is fixed now, so editing the text
		// while reading gives inconsistent results.
		this.data = buf.getChars();
		this.length = buf.getLength();
	}

	@Override
	public int read() throws IOException
	{
		// Null data means the reader is closed; every reading operation then throws.
		if( data == null )
			throw new IOException();

		return (position >= length) ? -1 : data[position++];
	}

	@Override
	public int read( char[] cbuf, int off, int len ) throws IOException
	{
		if( data == null )
			throw new IOException();

		if( off < 0 || len < 0 || off + len > cbuf.length )
			throw new IndexOutOfBoundsException();

		if( len == 0 )
			return 0;
		// -1 is returned only when already at the end; otherwise a short count is returned.
		if( position >= length )
			return -1;

		int l = Math.min( len, length - position );
		System.arraycopy( data, position, cbuf, off, l );
		position += l;
		return l;
	}

	@Override
	public long skip( long n ) throws IOException
	{
		if( data == null )
			throw new IOException();

		if( position >= length )
			return 0;

		// A negative n moves backwards, clamped to the start. Example: at position 5 of 10,
		// skip(-8) returns -5 and skip(20) returns 5.
		n = Math.max( Math.min( n, length - position ), -position );
		position += n;
		return n;
	}

	@Override
	public boolean ready() throws IOException
	{
		if( data == null )
			throw new IOException();

		return true;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public void mark( int readAheadLimit ) throws IOException
	{
		// The limit is checked only for its sign. The whole text is in memory, so a mark never
		// expires.
		if( readAheadLimit < 0 )
			throw new IllegalArgumentException( "Read-ahead limit < 0" );

		if( data == null )
			throw new IOException();

		markedPosition = position;
	}

	@Override
	public void reset() throws IOException
	{
		if( data == null )
			throw new IOException();

		position = markedPosition;
	}

	@Override
	public void close()
	{
		// Closing twice is harmless, and later reads throw IOException.
		data = null;
		length = 0;
	}
}
