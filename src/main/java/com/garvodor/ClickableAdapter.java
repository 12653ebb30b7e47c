package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base class of the mouse and key handlers in the {@link EventListenerChain} of a
 * {@link DesignCanvas}. The event methods do nothing unless overridden; a handler consumes
 * an event to keep it from the handlers behind it. A finished handler is disposed and
 * removed from the chain.
 */
public abstract class ClickableAdapter
	implements MouseListener, MouseMotionListener, KeyListener
{
	protected final DesignCanvas canvas;

	protected ClickableAdapter( DesignCanvas canvas ) {
		this.canvas = canvas;
	}

	/**
	 * Whether this handler is done and may be removed from the chain.
	 */
	public abstract boolean isFinished();

	/**
	 * Called when the handler is removed from the chain. Releases what the handler holds.
	 */
	public void dispose() {
	}

	/**
	 * Called when the chain discards its handlers. Ends what the handler is doing.
	 */
	public void reset() {
	}

	@Override public void mouseClicked( MouseEvent e ) {}
	@Override public void mousePressed( MouseEvent e ) {}
	@Override public void mouseReleased( MouseEvent e ) {}
	@Override public void mouseEntered( MouseEvent e ) {}
	@Override public void mouseExited( MouseEvent e ) {}
	@Override public void mouseDragged( MouseEvent e ) {}
	@Override public void mouseMoved( MouseEvent e ) {}
	@Override public void keyTyped( KeyEvent e ) {}
	@Override public void keyPressed( KeyEvent e ) {}
	@Override public void keyReleased( KeyEvent e ) {}
}
