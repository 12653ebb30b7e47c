package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * A wrapper icon that renders another icon at a given transparency level.
 * 
 * Uses {@link AlphaComposite} to create a translucent image based on the passed
 * in icon.
 * 
 */
public class TranslucentIcon implements Icon {
	// Fields:
	private final float alpha;
	private final Icon icon;

	/**
	 * Transparency level defaults to 0.5 if not provided.
	 */
	public TranslucentIcon(Icon icon) {
		// 0.5 renders the wrapped icon half transparent.
		this(icon, 0.5f);
	}

	/**
	 * 
	 * @param icon
	 *            Icon to render at given transparency level
	 * @param alpha
	 *            A value 0-1, with 0 being invisible and 1 fully opaque
	 */
	public TranslucentIcon(Icon icon, float alpha) {
		this.icon = icon;
		this.alpha = alpha;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Works on a copy so the composite does not leak into the caller's Graphics; the copy is
		// disposed after painting.
		Graphics2D g2d = (Graphics2D) g.create();
		// AlphaComposite rejects alpha outside 0 to 1 with IllegalArgumentException, so a bad
		// value fails here at paint time, not in the constructor.
		AlphaComposite composite = AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, alpha);
		g2d.setComposite(composite);
		icon.paintIcon(c, g2d, x, y);
		g2d.dispose();
	}

}
