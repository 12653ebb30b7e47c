package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelLayoutPanel
	extends JPanel
{
	/**
	 * Lays out first so updateHtmlLabelSize() sees the labels' laid-out bounds. Stale cached sizes
	 * are then flushed before super computes the preferred size.
	 */
	@Override
	public Dimension getPreferredSize() {
		// lay out components first
		LayoutManager lm = getLayout();
		lm.layoutContainer(LabelLayoutPanel.this);

		// update sizes of labels
		for (Component comp : getComponents())
			if (comp instanceof JLabel)
				LookAndFeelUtils.updateHtmlLabelSize((JLabel)comp);

		// flush layout caches
		if (lm instanceof LayoutManager2)
			((LayoutManager2)lm).invalidateLayout(LabelLayoutPanel.this);

		// get preferred size
		return super.getPreferredSize();
	}
}
