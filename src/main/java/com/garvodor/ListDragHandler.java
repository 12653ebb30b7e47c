package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

/**
 * Handler for dragging the mouse in a {@link MandatoryList} to extend the selection.
 */
class ListDragHandler
	extends MouseMotionAdapter
{
	final MandatoryList list;

	ListDragHandler( MandatoryList list )
	{
		this.list = list;
	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		// Drags with Shift or Ctrl held, with other buttons, or that are already consumed are left
		// to other handlers.
		if( e.isConsumed() || e.isShiftDown() || e.isControlDown() ||
			!SwingUtilities.isLeftMouseButton( e ) ||
			!list.isEnabled() )
			return;

		e.consume();

		// special handling of selection
		int rowIndex = list.locationToIndex( e.getPoint() );
		if( rowIndex != -1 )
		{
			Rectangle bounds = list.getCellBounds( rowIndex, rowIndex );
			if( bounds != null )
			{
				// scroll into view
				list.scrollRectToVisible( bounds );

				// select rows while dragging
				int anchorIndex = list.getAnchorSelectionIndex();
				// Without an anchor (negative index), the selection starts at the row under the
				// mouse.
				list.setSelectionInterval( anchorIndex >= 0 ? anchorIndex : rowIndex, rowIndex );
			}
		}
	}
}
