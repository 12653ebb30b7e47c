/*
 * Runnable that synchronously repaints the component's full current bounds each time it runs; the
 * owner is stored, but run reads only the component.
 */
package com.garvodor;

import javax.swing.JComponent;

/**
 * Repaints the whole component immediately.
 */
class RepaintTask
	implements Runnable
{
	final JComponent component;

	final AnimatedLayoutManager owner;

	RepaintTask( AnimatedLayoutManager owner, JComponent component ) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void run() {
		component.paintImmediately( 0, 0, component.getWidth(), component.getHeight() );
	}
}
