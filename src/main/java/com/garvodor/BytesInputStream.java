package com.garvodor;

import java.io.ByteArrayInputStream;

/**
 * ByteArrayInputStream that provides access to internal data.
 *
 */
class BytesInputStream
	extends ByteArrayInputStream
{
	BytesInputStream( byte[] buf ) {
		super( buf );
	}

	/**
	 * Returns the internal array itself, whole and regardless of read position.
	 */
	byte[] getBuffer() {
		return buf;
	}
}
