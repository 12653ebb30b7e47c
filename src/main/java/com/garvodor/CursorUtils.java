package com.garvodor;

import java.awt.Cursor;

import javax.swing.SwingConstants;

/**
 * Cursor helpers.
 */
class CursorUtils
{
	/**
	 * Returns the resize cursor for a handle in the given direction (a SwingConstants compass
	 * direction, NORTH to NORTH_WEST), or the default cursor for any other value.
	 */
	static Cursor getResizeCursor( int direction ) {
		int type;
		switch( direction ) {
			case SwingConstants.NORTH:		type = Cursor.N_RESIZE_CURSOR; break;
			case SwingConstants.NORTH_EAST:	type = Cursor.NE_RESIZE_CURSOR; break;
			case SwingConstants.EAST:		type = Cursor.E_RESIZE_CURSOR; break;
			case SwingConstants.SOUTH_EAST:	type = Cursor.SE_RESIZE_CURSOR; break;
			case SwingConstants.SOUTH:		type = Cursor.S_RESIZE_CURSOR; break;
			case SwingConstants.SOUTH_WEST:	type = Cursor.SW_RESIZE_CURSOR; break;
			case SwingConstants.WEST:		type = Cursor.W_RESIZE_CURSOR; break;
			case SwingConstants.NORTH_WEST:	type = Cursor.NW_RESIZE_CURSOR; break;
			default:						type = Cursor.DEFAULT_CURSOR; break;
		}
		return Cursor.getPredefinedCursor( type );
	}
}
