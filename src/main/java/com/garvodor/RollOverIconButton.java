package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * A button component that switches its icon to a "roll over" icon when hovered or pressed.
 */
class RollOverIconButton
	extends JComponent
	implements MouseListener, UIResource
{
	final HoverButtonState model;

	private boolean hovered;
	private boolean pressed;

	RollOverIconButton(HoverButtonState model) {
		this.model = model;

		// The size comes from the normal icon only. The rollover icon is painted at the same
		// origin.
		setSize(model.icon.getIconWidth(), model.icon.getIconHeight());

		addMouseListener(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (hovered || pressed)
			model.rolloverIcon.paintIcon(this, g, 0, 0);
		else
			model.icon.paintIcon(this, g, 0, 0);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		pressed = false;
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		pressed = false;
		repaint();

		// hide the button if the mouse is no longer over an item
		if (model.indexAtLocation(model.buttonLocation.x + e.getX(), model.buttonLocation.y + e.getY()) < 0)
			model.hideRolloverButton();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
		repaint();

		// invoke action when mouse is released
		if (contains(e.getX(), e.getY())) {
			// The index is read before the button is hidden, and the click is reported afterwards.
			int index = model.rolloverIndex;
			model.hideRolloverButton();
			model.buttonClicked(index);
		}
	}
}
