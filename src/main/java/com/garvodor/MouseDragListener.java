/*
 * Declares the press, release, drag and reset callbacks that a mouse drag handler must provide.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

//---- interface MouseDragListener ----------------------------------------------------

public interface MouseDragListener
{
	void mousePressed( MouseEvent e );

	void mouseReleased( MouseEvent e );

	void mouseDragged( MouseEvent e );

	void reset();
}
