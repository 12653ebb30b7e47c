/*
 * Mutable holder for one row or column resize: the wrapped item, a pointer location, a size delta
 * and a reset flag, each with a getter and setter.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Row/column resizing state for grid layouts.
 */
public class GridResizeState
		extends ItemSpec
{
	public static final String RESIZE_COLUMNS = "resizeColumns";
	public static final String RESIZE_ROWS = "resizeRows";

	private Point location;
	private int sizeDelta;
	private boolean reset;

	public GridResizeState( Object item ) {
		super( item );
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation( Point location ) {
		this.location = location;
	}

	public int getSizeDelta() {
		return sizeDelta;
	}

	public void setSizeDelta( int sizeDelta ) {
		this.sizeDelta = sizeDelta;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset( boolean reset ) {
		this.reset = reset;
	}

	@Override
	public String toString() {
		// Prints the class name without its package, followed by the three mutable fields; the
		// wrapped item is not included.
		return StringUtil.unqualifiedClassName( getClass() ) + "[location=" + location + ",sizeDelta=" + sizeDelta + ",reset=" + reset + "]";
	}
}
