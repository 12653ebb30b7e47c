package com.garvodor;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Shows the designer's mode on the design canvas: while the marquee or the add mode is active,
 * the mouse pointer is a crosshair; Escape in the marquee mode returns to the selection mode
 * (the add mode's tool ends that mode itself).
 */
class MouseModeHandler
	extends ClickableAdapter
{
	private final FormDesignerPanel designer;

	MouseModeHandler( FormDesignerPanel designer, DesignCanvas canvas ) {
		super( canvas );
		this.designer = designer;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		updateCursor();
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		updateCursor();
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE && designer.getMode() == FormDesignerPanel.MODE_MARQUEE ) {
			designer.setMode( FormDesignerPanel.MODE_SELECT );
			updateCursor();
			e.consume();
		}
	}

	/**
	 * Crosshair in the marquee and add modes; in the selection mode a crosshair left from these
	 * modes is cleared, other cursors (drag feedback) stay.
	 */
	private void updateCursor() {
		FormCanvas overlay = designer.getOverlayInternal();
		if( designer.getMode() != FormDesignerPanel.MODE_SELECT )
			overlay.setCursorType( FormCanvas.MODE_CROSSHAIR );
		else if( overlay.currentCursor != null && overlay.currentCursor.getType() == Cursor.CROSSHAIR_CURSOR )
			overlay.setCursorType( FormCanvas.MODE_NONE );
	}
}
