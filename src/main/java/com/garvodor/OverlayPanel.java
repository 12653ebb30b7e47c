/*
 * Dims the whole layer with a translucent theme color and centers a transparent content panel on
 * top, framed by a rounded border.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Panel that paints a translucent overlay and contains a bordered content panel.
 */
class OverlayPanel
	extends DesignLayerPanel
{
	private static final Color overlayColor = new ThemeColor( 0x40000000, 0x40FFFFFF );

	final JPanel contentPanel = new JPanel(new BorderLayout());

	PaintProxy hoverItem;

	OverlayPanel(LayoutOwner owner) {
		super(owner, new FlowLayout(), false);

		contentPanel.setOpaque(false);
		contentPanel.setBorder(new LineBorder(ColorScheme.getBorderColor(), ScaleUtils.scale(20), true));

		add(contentPanel);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// paint overlay
		g.setColor(overlayColor);
		// This fill happens in paintComponent, and Swing paints children after it, so the content
		// panel appears above the dimmed area.
		g.fillRect(0, 0, getWidth(), getHeight());

		super.paintComponent(g);
	}
}
