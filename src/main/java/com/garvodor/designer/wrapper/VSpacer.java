/*
 * Paints a vertical spacer marker: a double horizontal line at the top and the bottom with a
 * zigzag between them. The drawing band has a fixed width and is centred horizontally.
 */
package com.garvodor.designer.wrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class VSpacer
	extends JPanel
{
	private final static Color lineColor   = new Color( 0x2b578f );
	private final static Color zigzagColor = new Color( 0x296ec2 );

	private final static int WIDTH = 12;

	@Override
	public Dimension getMinimumSize() {
		return new Dimension( WIDTH, 10 );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		int width = getWidth();
		int height = getHeight();

		int top = 1;
		int bottom = height - 2;
		// For a width of 20, left is 4 and right is 16. The zigzag then swings between x 7 and x
		// 12.
		int left = (width - WIDTH) / 2;
		int right = (width + WIDTH) / 2;

		// draw top line
		g.setColor( lineColor );
		g.drawLine( left, top, right, top );
		g.drawLine( left, top+1, right, top+1 );

		// draw interior zigzag
		g.setColor( zigzagColor );
		// The last pass can run up to four pixels below bottom, so the clip limits drawing to y
		// from 1 through height-2.
		g.clipRect( 0, 1, width, height-2 );
		int zigLeft = left + 3;
		int zigRight = zigLeft+5;
		// Each pass draws one full wave four pixels tall. Stepping y by 4 joins each wave to the
		// next one.
		for( int y = top + 2; y < bottom; y += 4 ) {
			g.drawLine( zigLeft, y, zigRight, y+2 );
			g.drawLine( zigRight, y+2, zigLeft, y+4 );
		}

		// draw bottom line
		g.setColor( lineColor );
		g.drawLine( left, bottom-1, right, bottom-1 );
		g.drawLine( left, bottom, right, bottom );
	}
}
