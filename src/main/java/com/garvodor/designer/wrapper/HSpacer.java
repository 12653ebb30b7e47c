/*
 * Paints a horizontal spacer marker: a double vertical line at each side with a blue zigzag
 * running between them. The drawing band has a fixed height and is centred vertically, and the
 * minimum size is never less tall than that band.
 */
package com.garvodor.designer.wrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class HSpacer
	extends JPanel
{
	private final static Color lineColor   = new Color( 0x2b578f );
	private final static Color zigzagColor = new Color( 0x296ec2 );

	private final static int HEIGHT = 12;

	@Override
	public Dimension getMinimumSize() {
		return new Dimension( 10, HEIGHT );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		int width = getWidth();
		int height = getHeight();

		int left = 1;
		int right = width - 2;
		// The band is centred in the component. For a height of 20, top is 4 and bottom is 16, so
		// the zigzag runs between y 7 and y 12.
		int top = (height - HEIGHT) / 2;
		int bottom = (height + HEIGHT) / 2;

		// draw left line
		g.setColor( lineColor );
		g.drawLine( left, top, left, bottom );
		g.drawLine( left + 1, top, left + 1, bottom );

		// draw interior zigzag
		g.setColor( zigzagColor );
		// The last loop pass can reach up to four pixels past right, so the clip limits drawing to
		// x from 1 through width-2.
		g.clipRect( 1, 0, width-2, height );
		int zigTop = top+3;
		int zigBottom=  zigTop + 5;
		// Each pass draws one full wave, down and back up, that is four pixels wide. The next wave
		// starts where this one ends.
		for( int x = left + 2; x < right; x += 4 ) {
			g.drawLine( x, zigTop, x+2, zigBottom );
			g.drawLine( x+2, zigBottom, x+4, zigTop );
		}

		// draw right line
		g.setColor( lineColor );
		g.drawLine( right-1, top, right-1, bottom );
		g.drawLine( right, top, right, bottom );
	}
}
