/*
 * Shows the about image stretched so it fills the panel and is never smaller than the panel's
 * layout size. getPreferredSize keeps the icon's aspect ratio while growing to the layout size.
 * paintComponent draws the icon as is when the panel is exactly the icon's size, and otherwise
 * draws a scaled copy it caches.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Shows about.png.
 *
 */
class AboutImagePanel
	extends JPanel
{
	private final Icon aboutIcon;
	private BufferedImage scaledImage;

	AboutImagePanel() {
		aboutIcon = IconLoader.getIcon("com/garvodor/common/resources/about.png");
	}

	@Override public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override public Dimension getPreferredSize() {
		int w = aboutIcon.getIconWidth();
		int h = aboutIcon.getIconHeight();

		// Example: icon 400x200 and layout size 500x100 give a width factor of 1.25 and a result
		// of 500x250; 100 is not above 250, so the height step is skipped.
		Dimension d = super.getPreferredSize();
		if(d.width > w) {
			float factor = (float)d.width / w;
			w = d.width;
			// The compound assignment truncates the float product back to int.
			h *= factor;
		}
		if(d.height > h) {
			float factor = (float)d.height / h;
			h = d.height;
			w *= factor;
		}

		return new Dimension(w,h);
	}

	@Override protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int w = getWidth();
		int h = getHeight();

		if(aboutIcon.getIconWidth() == w && aboutIcon.getIconHeight() == h) {
			// paint unscaled icon
			aboutIcon.paintIcon(this, g, 0, 0);
		} else {
			// paint scaled image
			if(scaledImage == null || scaledImage.getWidth(null) != w) {
				// The factor comes from the width alone, and the cached copy is rebuilt only when
				// the width changes.
				float factor = (float)w / aboutIcon.getIconWidth();
				scaledImage = IconLoader.scaleImage(IconLoader.toImage(aboutIcon), factor);
			}

			g.drawImage(scaledImage, 0, 0, null);
		}
	}
}
