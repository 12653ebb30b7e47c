package com.garvodor.runtime;

import java.io.Serializable;

/**
 * The constraints of a component in a {@link NullLayout}: its location and size.
 * A width or height of -1 means the component's preferred width or height.
 */
public class NullConstraints
	implements Cloneable, Serializable
{
	public int x;
	public int y;
	public int width = -1;
	public int height = -1;

	public NullConstraints() {
	}

	public NullConstraints( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() { return x; }
	public void setX( int x ) { this.x = x; }
	public int getY() { return y; }
	public void setY( int y ) { this.y = y; }
	public int getWidth() { return width; }
	public void setWidth( int width ) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight( int height ) { this.height = height; }

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch( CloneNotSupportedException ex ) {
			throw new InternalError( ex );
		}
	}

	@Override
	public String toString() {
		return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]"; //NON-NLS
	}
}
