/*
 * Panel whose paintComponent paints its painter's background first and then lets the superclass
 * paint, so the background sits beneath the panel's own painting.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.LayoutManager;

/**
 * Panel that paints a background using {@link com.garvodor.BackgroundPainter}.
 */
class BackgroundPaintPanel
	extends ChildTooltipPanel
{
	final BackgroundPainter painter;

	BackgroundPaintPanel(BackgroundPainter painter, LayoutManager layout ) {
		super( layout );
		this.painter = painter;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// Order matters: painting the background after super would cover the superclass output.
		BackgroundPainter.paint( this, g, painter.background );

		super.paintComponent( g );
	}
}
