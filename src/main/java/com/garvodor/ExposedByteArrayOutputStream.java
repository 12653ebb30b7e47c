package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Exposes internal buffer of ByteArrayOutputStream so that it does not need to be copied.
 * 
 * @see java.io.ByteArrayOutputStream#toByteArray()
 */
public class ExposedByteArrayOutputStream
	extends ByteArrayOutputStream
{
	public ExposedByteArrayOutputStream( int size ) {
		super( size );
	}

	/**
	 * Returns an InputStream whose content is the buffer of this output stream.
	 * <b>Attention: </b>No more data must be written to this output stream, because
	 * the written bytes will also be available in the InputStream.
	 * 
	 * @return an input stream
	 */
	public InputStream asInputStream() {
		// Shares buf without copying. The stream sees the first count bytes as of this call, and a
		// reset followed by writes would overwrite what it reads.
		return new ByteArrayInputStream( buf, 0, count );
	}
}
