/*
 * Copies every byte written to two streams, first one and then the other, and flushes and closes
 * both in the same order.
 */
package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;

public class TeeOutputStream
	extends OutputStream
{
	private final OutputStream first;
	private final OutputStream second;

	public TeeOutputStream( OutputStream first, OutputStream second )
	{
		this.first = first;
		this.second = second;
	}

	@Override
	public void write( int b )
		throws IOException
	{
		// If the write to the first stream throws, the second stream is not written.
		first.write( b );
		second.write( b );
	}

	@Override
	public void write( byte[] b )
		throws IOException
	{
		first.write( b );
		second.write( b );
	}

	@Override
	public void write( byte[] b, int off, int len )
			throws IOException
	{
		first.write( b, off, len );
		second.write( b, off, len );
	}

	@Override
	public void flush()
			throws IOException
	{
		first.flush();
		second.flush();
	}

	@Override
	public void close()
			throws IOException
	{
		// flush both streams, ignoring errors, before closing
		try {
			first.flush();
		} catch( IOException ex ) {}
		try {
			second.flush();
		} catch( IOException ex ) {}

		// If closing the first stream throws, the second stream stays open.
		first.close();
		second.close();
	}
}
