/*
 * Raises the panel's preferred and minimum sizes to floors taken from MessageDialog.maxWidth and
 * maxHeight, converted to pixels for this panel. The width floor applies only when the owner wraps
 * text. Content more than five times taller than it is wide doubles the width floor: for example,
 * 100x600 turns a 300 pixel floor into 600.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.SwingContainerWrapper;

class PaddedPanel extends JPanel {
	final MessageDialog owner;

	PaddedPanel(MessageDialog owner, LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		return applyMinimumPadding(super.getPreferredSize());
	}

	@Override
	public Dimension getMinimumSize() {
		return applyMinimumPadding(super.getMinimumSize());
	}

	private Dimension applyMinimumPadding(Dimension size) {
		SwingContainerWrapper parent = new SwingContainerWrapper(this);

		int w = owner.wrapText ? MessageDialog.maxWidth.getPixels(0, parent, null) : 0;
		int h = MessageDialog.maxHeight.getPixels(0, parent, null);

		// widen tall content
		if(size.height > size.width * 5)
			w *= 2;

		return new Dimension(
			Math.max(size.width, w),
			Math.max(size.height, h));
	}
}
