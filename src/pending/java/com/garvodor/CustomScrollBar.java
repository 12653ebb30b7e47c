package com.garvodor;

import javax.swing.JScrollPane;

class CustomScrollBar
	extends JScrollPane.ScrollBar
{
	final FormScrollPane owner;

	public CustomScrollBar(
		FormScrollPane scrollPane,
		int orientation
	) {
		// ScrollBar is an inner class of JScrollPane, so the enclosing instance must be given
		// explicitly.
		scrollPane.super(orientation);
		owner = scrollPane;
	}

	@Override
	public void updateUI() {
		// Custom UI only when simple corners are off.
		if (!FormScrollPane.useSimpleCorners())
			setUI(
				FormScrollPane
					.getDefaultFactory()
					.getScrollBarUI()
			);
		else
			super.updateUI();
	}
}
