package com.garvodor;

import java.io.InputStream;

/**
 * Stream parser that creates plain {@link ParsedEntry} elements.
 */
public class FormStreamParser
	extends XmlDocumentReader
{
	public FormStreamParser( InputStream in )
		throws ProcessingException
	{
		super( in );
	}

	@Override
	protected ParsedEntry createNode( String name ) {
		return new ParsedEntry( name );
	}
}
