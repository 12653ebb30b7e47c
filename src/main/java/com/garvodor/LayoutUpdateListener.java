/*
 * Component listener that calls FormDialog.printBounds with the stored window whenever the watched
 * component moves or is resized.
 */
package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LayoutUpdateListener
	extends ComponentAdapter
{
	final DesignerWindow setStatusbarHandler;

	LayoutUpdateListener(DesignerWindow setStatusbarHandler1) {
		setStatusbarHandler = setStatusbarHandler1;
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		FormDialog.printBounds( setStatusbarHandler );
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		FormDialog.printBounds( setStatusbarHandler );
	}
}
