package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon wrapper that refers to a part of an image.
 * The image must be organized horizontally in equal-sized squares.
 * The icon shows the image part specified by the frame index.
 */
public class SpriteImageIcon
	extends ImageIcon
{
	private final Icon baseIcon;
	// zero-based frame index
	private final int frameIndex;
	private Image sourceImage;
	private final int width;
	private final int height;

	public SpriteImageIcon( Icon baseIcon, int frameIndex ) {
		this( baseIcon, frameIndex, -1, -1 );
	}

	public SpriteImageIcon( Icon baseIcon, int frameIndex, int width, int height ) {
		this.baseIcon = baseIcon;
		this.frameIndex = frameIndex;
		this.width = width;
		this.height = height;
	}

	/**
	 * The source image is refetched only when none is cached or the base icon's size differs. A
	 * change to the base icon at the same size is not detected.
	 */
	private void updateSourceImage() {
		// base icon changed?
		if( sourceImage == null ||
			sourceImage.getWidth( null ) != baseIcon.getIconWidth() ||
			sourceImage.getHeight( null ) != baseIcon.getIconHeight() )
		{
			// get image from base icon
			sourceImage = (baseIcon instanceof ImageIcon)
				? ((ImageIcon)baseIcon).getImage()
				: IconLoader.toImage( baseIcon );
		}
	}

	private void updateCroppedImage() {
		Image oldSourceImage = sourceImage;
		updateSourceImage();

		// base icon not changed?
		if( super.getImage() != null &&
			sourceImage == oldSourceImage )
			return;

		// With a smaller width or height, the top-left part of the frame is used.
		int effectiveWidth = getIconWidth();
		int effectiveHeight = getIconHeight();
		// Frames are squares of the base height. In a 16 px high strip, frame 2 starts at x = 32.
		int x = (baseIcon.getIconHeight() * frameIndex);

		// draw sprite to new image and forward it to ImageIcon
		BufferedImage croppedImage = new BufferedImage( effectiveWidth, effectiveHeight, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = croppedImage.createGraphics();
		try {
			g.drawImage( sourceImage,
				0, 0, effectiveWidth, effectiveHeight,
				x, 0, x + effectiveWidth, effectiveHeight, null );
		} finally {
			g.dispose();
		}

		setImage( croppedImage );
	}

	@Override
	public Image getImage() {
		updateCroppedImage();
		return super.getImage();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		updateSourceImage();

		// Painting reads from the source image directly, not from the cached crop.
		int u = baseIcon.getIconHeight() * frameIndex;
		int effectiveWidth = getIconWidth();
		int effectiveHeight = getIconHeight();

		g.drawImage( sourceImage,
			x, y, x + effectiveWidth, y + effectiveHeight,
			u, 0, u + effectiveWidth, effectiveHeight, c );
	}

	@Override
	public int getIconWidth() {
		// frames are squares, so the width equals the base icon height
		int effectiveWidth = baseIcon.getIconHeight();
		// A width of 0 or less, such as the -1 from the short constructor, means the full frame.
		// Otherwise the scaled width is capped at the frame size.
		if( width > 0 )
			effectiveWidth = Math.min( ScaleUtils.scale( width ), effectiveWidth );
		return effectiveWidth;
	}

	@Override
	public int getIconHeight() {
		int effectiveHeight = baseIcon.getIconHeight();
		if( height > 0 )
			effectiveHeight = Math.min( ScaleUtils.scale( height ), effectiveHeight );
		return effectiveHeight;
	}
}
