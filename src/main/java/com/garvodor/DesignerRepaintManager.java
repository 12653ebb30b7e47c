/*
 * Repaint manager that first passes each dirty region to VolatileImagePanel and marks each invalid
 * component with LayoutOwner, then does normal Swing handling and also queues the nearest
 * enclosing FormModelAccess for validation.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.RepaintManager;

class DesignerRepaintManager
	extends RepaintManager
{
	@Override
	public void addDirtyRegion( JComponent c, int x, int y, int w, int h ) {
		VolatileImagePanel.addDirtyRegion( c, x, y, w, h );

		super.addDirtyRegion( c, x, y, w, h );
	}

	@Override
	public void addInvalidComponent( JComponent c ) {
		LayoutOwner.markInvalid( c );

		super.addInvalidComponent( c );

		// also invalidate the enclosing FormModelAccess (if any)
		FormModelAccess designPane = null;
		// The walk stops at a CellRendererPane or an undisplayable ancestor, so no design pane is
		// queued beyond those.
		for( Component parent = c; parent != null; parent = parent.getParent() ) {
			if( parent instanceof CellRendererPane || !parent.isDisplayable() )
				break;
			if( parent instanceof FormModelAccess ) {
				designPane = (FormModelAccess) parent;
				break;
			}
		}
		if( designPane != null )
			super.addInvalidComponent( designPane );
	}
}
