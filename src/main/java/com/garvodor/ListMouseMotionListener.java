package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/**
 * Added in front of the list UI's own mouse handler: a drag in the empty area of
 * the list (below the last item) is consumed, so that it does not select the
 * nearest item as the list UI would do.
 */
class ListMouseMotionListener
	extends MouseMotionAdapter
{
	private final JList<?> list;

	ListMouseMotionListener( JList<?> list ) {
		this.list = list;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		int last = list.getModel().getSize() - 1;
		Rectangle lastBounds = (last >= 0) ? list.getCellBounds( last, last ) : null;
		int y = e.getY();
		if( y < list.getHeight() && (lastBounds == null || y >= lastBounds.y + lastBounds.height) )
			e.consume();
	}
}
