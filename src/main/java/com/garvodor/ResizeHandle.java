package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;

/**
 * One of the eight resize handles of a SelectionFrame. Positions go clockwise from the top
 * center (1) to the top left corner (8); the cursor shows the resize direction.
 */
class ResizeHandle
	extends IconWell
{
	static final Color DEFAULT_COLOR = new ThemeColor( 96, 96, 96, 192, 160, 160, 160, 192 );
	static final Color SELECTION_COLOR = IconWell.SELECTION_COLOR;

	private static final int[] CURSORS = {
		Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR,
		Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR,
	};

	final SelectionFrame frame;
	final int position;
	private ComponentChangeListener target;

	ResizeHandle( SelectionFrame frame, int position ) {
		this.frame = frame;
		this.position = position;
		setBackground( DEFAULT_COLOR );
		setCursor( Cursor.getPredefinedCursor( CURSORS[position - 1] ) );
	}

	ComponentChangeListener getTarget() {
		return target;
	}

	void setTarget( ComponentChangeListener target ) {
		this.target = target;
	}
}
