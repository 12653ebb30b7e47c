/*
 * Paints one scroll pane corner by filling it with the default factory's track color, then drawing
 * one-pixel thumb-colored lines on the two edges that border the rest of the pane.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

class CornerLineComponent extends JComponent {
	private final String key;

	public CornerLineComponent(String key) {
		this.key = key;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Pixels run from 0 to width-1 and height-1, so the lines use these values to stay inside
		// the component.
		int w2 = w-1;
		int h2 = h-1;

		g.setColor(FormScrollPane.getDefaultFactory().getTrackColor());
		g.fillRect(0, 0, w, h);

		g.setColor(FormScrollPane.getDefaultFactory().getThumbColor());
		// The key is compared by identity, so it must be the ScrollPaneConstants string itself; an
		// equal but distinct string draws no lines at all.
		if(key == ScrollPaneConstants.UPPER_LEFT_CORNER ||
			key == ScrollPaneConstants.UPPER_RIGHT_CORNER)
			g.drawLine(0, h2, w2, h2);
		if(key == ScrollPaneConstants.LOWER_LEFT_CORNER ||
			key == ScrollPaneConstants.LOWER_RIGHT_CORNER)
			g.drawLine(0, 0, w2, 0);
		if(key == ScrollPaneConstants.UPPER_LEFT_CORNER ||
			key == ScrollPaneConstants.LOWER_LEFT_CORNER)
			g.drawLine(w2, 0, w2, h2);
		if(key == ScrollPaneConstants.UPPER_RIGHT_CORNER ||
			key == ScrollPaneConstants.LOWER_RIGHT_CORNER)
			g.drawLine(0, 0, 0, h2);
	}
}
