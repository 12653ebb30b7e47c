/*
 * Object input stream that carries a FormReader alongside the stream it reads.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class FormObjectInputStream
	extends ObjectInputStream
{
	final FormReader reader;

	FormObjectInputStream( FormReader reader, InputStream in )
		throws IOException
	{
		super( in );
		this.reader = reader;
	}

	/**
	 * Every class, arrays included, goes through the standard ObjectInputStream lookup.
	 */
	@Override
	protected Class<?> resolveClass( ObjectStreamClass streamClass )
		throws IOException, ClassNotFoundException
	{
		// array classes are left to the default resolution
		if( streamClass.getName().startsWith( "[" ) ) {
		}
		return super.resolveClass( streamClass );
	}
}
