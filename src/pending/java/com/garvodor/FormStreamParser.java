package com.garvodor;

import java.io.InputStream;

/**
 * Stream parser that creates {@link SimpleEntry} entries.
 */
public class FormStreamParser
	extends AbstractStreamParser
{
	public FormStreamParser( InputStream in )
		throws FormGenerationException
	{
		super( in );
	}

	@Override
	public ParsedEntry createEntry( String name ) {
		return new SimpleEntry( name );
	}
}
