/*
 * Holds the pointer location, the accumulated move offset and the target insert index for a column
 * or row move, each replaceable through its setter.
 */
package com.garvodor;

import java.awt.Point;

/**
 * Describes a move of columns or rows.
 */
public class ComponentMoveEvent extends ItemSpec {
	public static final String MOVE_COLUMNS = "moveColumns";
	public static final String MOVE_ROWS = "moveRows";

	private Point location;
	/**
	 * Starts as a (0,0) point so getMoveDelta returns a point even before setMoveDelta runs,
	 * unlike location, which starts null.
	 */
	private Point moveDelta = new Point();
	private int insertIndex;

	public ComponentMoveEvent( Object parent ) {
		super( parent );
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation( Point location ) {
		this.location = location;
	}

	public Point getMoveDelta() {
		return moveDelta;
	}

	public void setMoveDelta( Point moveDelta ) {
		this.moveDelta = moveDelta;
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public void setInsertIndex( int insertIndex ) {
		this.insertIndex = insertIndex;
	}

	@Override
	public String toString() {
		return StringUtil.unqualifiedClassName(getClass()) + "[location=" + location + ",moveDelta=" + moveDelta + ",insertIndex=" + insertIndex + "]";
	}
}
