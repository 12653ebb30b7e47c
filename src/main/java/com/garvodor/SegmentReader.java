/*
 * Reads the characters of a Swing text Segment from offset to offset+count, and supports mark and
 * reset. close drops the segment, so later read, skip, ready, mark and reset calls throw
 * IOException.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.Segment;

public class SegmentReader
	extends Reader
{
	private Segment segment;
	private int endOffset;
	private int position;
	private int markPosition;

	public SegmentReader( Segment segment ) {
		this.segment = segment;
		// The end is fixed here, so later changes to the segment's offset or count are not seen.
		endOffset = segment.offset + segment.count;
		position = segment.offset;
	}

	@Override
	public int read() throws IOException {
		if( segment == null )
			throw new IOException();
		return (position >= endOffset) ? -1 : segment.array[position++];
	}

	@Override
	public int read( char[] cbuf, int off, int len ) throws IOException {
		if( segment == null )
			throw new IOException();
		// These are the standard Reader bounds checks; off + len < 0 catches int overflow. A zero
		// len returns 0 before end-of-data would return -1.
		if( off < 0 || off > cbuf.length ||
			len < 0 || off + len > cbuf.length || off + len < 0 )
			throw new IndexOutOfBoundsException();
		if( len == 0 )
			return 0;
		if( position >= endOffset )
			return -1;
		int n = Math.min( endOffset - position, len );
		System.arraycopy( segment.array, position, cbuf, off, n );
		position += n;
		return n;
	}

	@Override
	public long skip( long n ) throws IOException {
		if( segment == null )
			throw new IOException();
		if( position >= endOffset )
			return 0;
		long n2 = Math.min( endOffset - position, n );
		position += n2;
		return n2;
	}

	@Override
	public boolean ready() throws IOException {
		if( segment == null )
			throw new IOException();
		return true;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public void mark( int readAheadLimit ) throws IOException {
		if( readAheadLimit < 0 )
			throw new IllegalArgumentException( "Read-ahead limit < 0" );
		if( segment == null )
			throw new IOException();
		// The read-ahead limit is only validated. All characters stay in the array, so the mark
		// survives any amount of reading.
		markPosition = position;
	}

	@Override
	public void reset() throws IOException {
		if( segment == null )
			throw new IOException();
		position = markPosition;
	}

	@Override
	public void close() {
		segment = null;
		endOffset = 0;
	}
}
