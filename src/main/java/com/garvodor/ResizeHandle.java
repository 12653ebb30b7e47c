package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * One of the eight resize handles of a SelectionFrame. Positions go clockwise from the top
 * center (1) to the top left corner (8), as the SwingConstants directions; the cursor shows the
 * resize direction. A drag on it resizes the frame's target; it paints as an IconWell.
 */
class ResizeHandle
	extends SelectableComponent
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
	private final IconWell well = new IconWell();

	ResizeHandle( SelectionFrame frame, int position ) {
		this.frame = frame;
		this.position = position;
		setSensitive( true );
		setSize( well.getWidth(), well.getHeight() );
		setBackground( DEFAULT_COLOR );
		setCursor( Cursor.getPredefinedCursor( CURSORS[position - 1] ) );
	}

	ComponentChangeListener getTarget() {
		return target;
	}

	void setTarget( ComponentChangeListener target ) {
		this.target = target;
	}

	@Override
	public void paint( Graphics g ) {
		well.setBackground( getBackground() );
		well.paint( g );
	}

	@Override
	public MouseDragListener createDragListener( MouseEvent e ) {
		// As the frame's move: only a drag on a handle that has a target resizes the selection.
		return (e.getID() != MouseEvent.MOUSE_DRAGGED || target == null)
			? null
			: new ResizeMouseHandler( target, frame.getDropTarget().getFeedbackLayer(), frame,
				frame.getDropTarget().getCursorHandler().getSelectedComponents(), position );
	}
}
