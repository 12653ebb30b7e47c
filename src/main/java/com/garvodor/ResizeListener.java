/*
 * Listens for resizes and state changes of a FormModelAccess and schedules its finishLayouts
 * through the design context's UI toolkit. A resize only does this when the device scale of the
 * pane's graphics configuration differs from the last one seen, while every state change does it
 * unconditionally.
 */
package com.garvodor;

import java.awt.GraphicsConfiguration;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Finishes the layouts of the {@link FormModelAccess} when its device scale changes
 * or on state changes.
 */
class ResizeListener
	extends ComponentAdapter
	implements ChangeListener
{
	/**
	 * Zero until the first resize that has a graphics configuration; that resize only records the
	 * scale.
	 */
	private double lastScale;
	final FormModelAccess designPane;

	ResizeListener( FormModelAccess designPane ) {
		this.designPane = designPane;
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		GraphicsConfiguration gc = designPane.getGraphicsConfiguration();
		// A pane without a graphics configuration has no device scale to compare yet.
		if( gc == null )
			return;

		double newScale = ScaleUtils.getDeviceScale( gc );
		if( lastScale == 0 )
			lastScale = newScale;
		else if( newScale != lastScale ) {
			lastScale = newScale;

			// finish all component layouts
			designPane.designContext.getUIToolkit().invokeLater( () -> designPane.finishLayouts() );
		}
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		designPane.designContext.getUIToolkit().invokeLater( () -> designPane.finishLayouts() );
	}
}
