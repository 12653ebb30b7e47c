/*
 * Holds a mutable width and height pair, optionally copied from an AWT Dimension. Two Size2
 * objects are equal when both values match, and it prints with its class name.
 */
package com.garvodor;

import java.awt.Dimension;

public class Size2
{
	public int width;
	public int height;

	public Size2() {
	}

	public Size2( Dimension size ) {
		this( size.width, size.height );
	}

	public Size2( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals( Object o ) {
		// Any object that is not a Size2 falls back to identity equality.
		if( !(o instanceof Size2) )
			return super.equals( o );

		Size2 size = (Size2) o;
		return width == size.width && height == size.height;
	}

	@Override
	public String toString() {
		return StringUtil.unqualifiedClassName( getClass() ) +
			"[width=" + width + ",height=" + height + "]";
	}
}
