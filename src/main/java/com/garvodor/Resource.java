package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A resource whose bytes are read from its input stream.
 */
abstract class Resource
{
	byte[] readBytes() throws IOException {
		InputStream in = getInputStream();
		// A BytesInputStream returns its buffer. Any other stream is read through StreamUtils.
		if( in instanceof BytesInputStream )
			return  ((BytesInputStream)in).getBuffer();

		return StreamUtils.readResource( in );
	}

	abstract URL getResourceUrl();
	abstract InputStream getInputStream() throws IOException;
}
