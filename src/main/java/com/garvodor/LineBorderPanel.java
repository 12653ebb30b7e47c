/*
 * Wraps a component and paints a vertical line down its right edge; it prefers one label font
 * height of width and the wrapped component's current height.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Panel that paints a line to the right hand side.
 */
class LineBorderPanel
	extends AbstractDesignPanel
{
	final FormDesignerPanel designer;

	LineBorderPanel( FormDesignerPanel designer, Component wrapped ) {
		super( wrapped );
		this.designer = designer;
		// The 1-pixel right inset keeps the line drawn at x = width - 1 clear of content.
		setBorder( new EmptyBorder( 0, 0, 0, 1 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( labelFontHeight, wrapped.getHeight() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int x = getWidth() - 1;
		int h = getHeight();
		g.setColor( getForeground() );
		PaintUtils.drawLineSegment( g, x, 0, x, h - 1, 2 );
	}
}
