/*
 * Paints a gradient that fills the component, running from a start color to an end color across
 * the width or down the height depending on the direction. Each setter stores its value and
 * requests a repaint, and painting is skipped while either color is null.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panel that paints a gradient between two colors, horizontally or vertically.
 */
public class ColorButtonPanel
	extends JComponent
	implements SwingConstants
{
	private Color startColor;
	private Color endColor;
	/**
	 * Compared against HORIZONTAL and VERTICAL from SwingConstants when the gradient's end point
	 * is built.
	 */
	private int direction = HORIZONTAL;

	public ColorButtonPanel( Color startColor, Color endColor ) {
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public ColorButtonPanel( Color startColor ) {
		// The end color falls back to the look and feel's control color.
		this( startColor, UIManager.getColor( "control" ) );
	}

	/**
	 * Leaves both colors null, so nothing is painted until both setters have been called.
	 */
	public ColorButtonPanel() {
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor( Color startColor ) {
		this.startColor = startColor;
		repaint();
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setEndColor( Color endColor ) {
		this.endColor = endColor;
		repaint();
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection( int direction ) {
		this.direction = direction;
		repaint();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// A missing color or a non-2D graphics context leaves only what super painted.
		if( startColor == null || endColor == null || !(g instanceof Graphics2D) )
			return;

		int width = getWidth();
		int height = getHeight();

		// The end point lies on the far edge of the chosen axis, e.g. (200, 0) for a horizontal
		// gradient on a panel 200 wide, so one gradient pass spans the whole component.
		GradientPaint p = new GradientPaint(
			0f, 0f, startColor,
			(direction == HORIZONTAL) ? width : 0f, (direction == VERTICAL) ? height : 0f, endColor,
			true );

		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint( p );
		g2.fillRect( 0, 0, width, height );
	}
}
