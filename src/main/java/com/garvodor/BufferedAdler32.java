package com.garvodor;

import java.util.zip.Adler32;

/**
 * Buffers bytes before calling
 * {@link Adler32#update(byte[], int, int) Adler32.update()}.
 */
class BufferedAdler32
	extends Adler32
{
	/**
	 * 512 is a multiple of 8, so a long written by writeLong() never crosses the end of the
	 * buffer.
	 */
	private final byte[] buffer = new byte[512];
	private int bufferPos;

	/** write a long value in little-endian byte order */
	void writeLong( long value ) {
		for( int i = 0; i < 8; i++ ) {
			buffer[bufferPos] = (byte) (value >> (i << 3));
			bufferPos++;
		}

		if( bufferPos >= buffer.length )
			flushBuffer();
	}

	private void flushBuffer() {
		update( buffer, 0, bufferPos );
		bufferPos = 0;
	}

	@Override
	public long getValue() {
		// Flush pending bytes first so the checksum includes everything written.
		if( bufferPos > 0 )
			flushBuffer();

		return super.getValue();
	}
}
