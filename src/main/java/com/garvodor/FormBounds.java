/*
 * Mutable integer rectangle with public fields that can be built from AWT points, dimensions and
 * rectangles. It supports hit testing, growing in place to a union, and value equality.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Position and size of a component.
 * This class is similar to Rectangle and has public fields.
 */
public class FormBounds
{
	public int x;
	public int y;
	public int width;
	public int height;

	/**
	 * The default is a 1x1 box at the origin, the same size the Point constructor uses.
	 */
	public FormBounds() {
		this( 0, 0, 1, 1 );
	}

	public FormBounds( FormBounds bounds ) {
		this( bounds.x, bounds.y, bounds.width, bounds.height );
	}

	public FormBounds( Rectangle rect ) {
		this( rect.x, rect.y, rect.width, rect.height );
	}

	public FormBounds( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public FormBounds( int width, int height ) {
		this( 0, 0, width, height );
	}

	public FormBounds( Point p, Dimension d ) {
		this( p.x, p.y, d.width, d.height );
	}

	public FormBounds( Point p ) {
		this( p.x, p.y, 1, 1 );
	}

	public FormBounds( Dimension d ) {
		this( 0, 0, d.width, d.height );
	}

	/**
	 * Left and top edges are inclusive, right and bottom exclusive: bounds (0,0,10,5) contain
	 * (9,4) but not (10,4) or (9,5).
	 */
	public boolean contains( int xCont, int yCont ) {
		return xCont >= x && yCont >= y && xCont < (x+width) && yCont < (y+height);
	}

	/**
	 * Grows this box in place to the smallest box that encloses both, leaving the argument
	 * untouched; e.g. (0,0,10,10) with (5,5,10,10) becomes (0,0,15,15).
	 */
	public void union( FormBounds rect ) {
		int minX = Math.min( x, rect.x );
		int maxX = Math.max( x + width, rect.x + rect.width );
		int minY = Math.min( y, rect.y );
		int maxY = Math.max( y + height, rect.y + rect.height );
		x = minX;
		y = minY;
		width = maxX - minX;
		height = maxY - minY;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj instanceof FormBounds ) {
			FormBounds bounds = (FormBounds)obj;
			return (x == bounds.x) && (y == bounds.y) && (width == bounds.width) && (height == bounds.height);
		}
		// Objects of other types fall back to identity comparison.
		return super.equals( obj );
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares, so equal bounds always hash alike.
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

    @Override
	public String toString() {
		return StringUtil.unqualifiedClassName( getClass() )
			+ "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
	}
}
