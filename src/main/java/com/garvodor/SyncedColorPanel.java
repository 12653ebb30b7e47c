package com.garvodor;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SyncedColorPanel
	extends JPanel
{
	/**
	 * Every foreground and background change made on this panel is copied to owner.panel.
	 */
	final BackgroundPainter owner;

	SyncedColorPanel(BackgroundPainter owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		// owner is not yet set while the JPanel constructor runs
		if(owner != null)
			owner.panel.setForeground(fg);
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		// owner is not yet set while the JPanel constructor runs
		if(owner != null)
			owner.panel.setBackground(bg);
	}
}
