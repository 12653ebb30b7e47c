/*
 * Paints the given image at the figure's origin, with no image observer.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A Figure that paints an image.
 */
public class ImagePanel	extends Figure
{
	private final Image image;

	public ImagePanel(Image image) {
		this.image = image;
	}

	@Override
	public void paint(Graphics graphics) {
		graphics.drawImage(image,0,0, null);
	}
}
