/*
 * Fills a scroll pane corner and draws a line segment in the foreground colour. Where the segment
 * goes depends on the corner key the panel was built with, and the lower-right corner gets no
 * segment.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.ScrollPaneLayout;

/**
 * Corner panel for scroll panes.
 */
class CornerPanel extends JPanel
{
	/**
	 * Compared by reference against the ScrollPaneLayout corner constants when the panel paints.
	 */
	private final String key;

	CornerPanel(String key)
	{
		this.key = key;
		AbstractDesignPanel.applyForeground(this);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// Applies the foreground again after a look-and-feel change resets it.
		AbstractDesignPanel.applyForeground(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// paint angle
		int w = getWidth() - 1;
		int h = getHeight() - 1;

		g.setColor(getForeground());
		if (key == ScrollPaneLayout.UPPER_LEFT_CORNER)
			PaintUtils.drawLineSegment(g, w, h, w, h, 0);
		else if (key == ScrollPaneLayout.UPPER_RIGHT_CORNER)
			PaintUtils.drawLineSegment(g, 0, h, w, h, 1);
		else if (key == ScrollPaneLayout.LOWER_LEFT_CORNER)
			PaintUtils.drawLineSegment(g, w, 0, w, h, 2);
	}
}
