package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes XML text in UTF-8 (with the XML declaration first) to an output stream.
 * Attribute values are escaped.
 */
class XmlWriter
{
	private final Writer out;

	XmlWriter( OutputStream stream ) throws IOException {
		out = new OutputStreamWriter( stream, StandardCharsets.UTF_8 );
		println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ); //NON-NLS
	}

	void print( String s ) throws IOException {
		out.write( s );
	}

	void println( String s ) throws IOException {
		out.write( s );
		out.write( '\n' );
	}

	/**
	 * Writes ' name="value"'; nothing if the value is null.
	 */
	void printAttribute( String name, String value ) throws IOException {
		if( value == null )
			return;

		out.write( ' ' );
		out.write( name );
		out.write( "=\"" );
		out.write( StringUtil.escapeXml( value ) );
		out.write( '"' );
	}

	/**
	 * Flushes the written text to the stream; does not close it.
	 */
	void flush() throws IOException {
		out.flush();
	}
}
