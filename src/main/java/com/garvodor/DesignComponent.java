package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Design canvas of its own, as the header strips beside the design area use it: the
 * component is its own design, and an opaque one fills its background before the layers.
 */
public abstract class DesignComponent
	extends DesignCanvas
{
	public DesignComponent() {
		// as Swing components do: the look and feel's font and colours (updateUI of the header
		// strips sets their font and height from it)
		updateUI();
	}

	/** The design the handlers work on: this component itself. */
	public DesignCanvas getDesign() {
		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		Color background = getBackground();
		if( isOpaque() && background != null ) {
			g.setColor( background );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}
		super.paintComponent( g );
	}
}
