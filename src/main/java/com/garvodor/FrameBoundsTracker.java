package com.garvodor;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Remembers the bounds a frame has in normal state, so that they can be stored even while
 * the frame is maximized, and restores state and bounds.
 */
class FrameBoundsTracker
	extends ComponentAdapter
{
	private final Frame frame;
	private Rectangle restoreBounds;

	FrameBoundsTracker( Frame frame ) {
		this.frame = frame;
		frame.addComponentListener( this );
	}

	/**
	 * Sets bounds and extended state. Bounds that lie off all screens are moved onto the
	 * main screen.
	 */
	void applyBounds( int extendedState, Rectangle bounds ) {
		Rectangle r = new Rectangle( bounds );
		if( !GraphicsEnvironment.isHeadless() ) {
			Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			if( !r.intersects( screen ) )
				r.setLocation( screen.x, screen.y );
		}

		restoreBounds = r;
		frame.setBounds( r );
		// iconified is not restored
		frame.setExtendedState( extendedState & ~Frame.ICONIFIED );
	}

	int getExtendedState() {
		return frame.getExtendedState() & ~Frame.ICONIFIED;
	}

	Rectangle getRestoreBounds() {
		return (restoreBounds != null) ? new Rectangle( restoreBounds ) : frame.getBounds();
	}

	private void update() {
		if( frame.getExtendedState() == Frame.NORMAL )
			restoreBounds = frame.getBounds();
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		update();
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
		update();
	}
}
