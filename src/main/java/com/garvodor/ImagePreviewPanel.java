/*
 * Shows a preview of an image file, scaled down to the panel width when the image is wider, and
 * centered in the panel. It also records the image's original size and the file length.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImagePreviewPanel
	extends JComponent
{
	private ImageIcon scaledIcon = null;
	private File file = null;

	/**
	 * Set to null and -1 at the start of each load; they hold the unscaled size and the file
	 * length only after a load that produces an image.
	 */
	Dimension imageSize;
	long fileLength = -1;

	/*package*/ void setFile( File file ) {
		this.file = file;
		loadImage();
		repaint();
	}

	/**
	 * The scale depends on `getWidth()` at call time, so the panel should be laid out before a
	 * file is set.
	 */
	public void loadImage() {
		imageSize = null;
		fileLength = -1;

		if( file == null ) {
			scaledIcon = null;
			return;
		}

		Image image = Toolkit.getDefaultToolkit().createImage( file.getPath() );
		if( image != null ) {
			// `ImageIcon` waits for the image to load, so the width and height read next are
			// valid.
			ImageIcon unscaledIcon = new ImageIcon( image, file.getPath() );

			if( unscaledIcon.getIconWidth() > getWidth() ) {
				// A height of -1 keeps the aspect ratio; for example, an 800x600 image in a
				// 200-pixel-wide panel becomes 200x150.
				Image img2 = unscaledIcon.getImage().getScaledInstance( getWidth(),
																	   -1,
																	   Image.SCALE_DEFAULT );
				scaledIcon = new ImageIcon( img2 );
			} else
				scaledIcon = unscaledIcon;

			imageSize = new Dimension( unscaledIcon.getIconWidth(), unscaledIcon.getIconHeight() );
			fileLength = file.length();
		}
	}

	@Override
	public void paintComponent( Graphics g ) {
		if( scaledIcon != null )  {
			// For a 300x200 panel and a 200x150 icon this gives left 50 and top 25; negative
			// offsets are clamped to 0, so a tall image starts at the top edge.
			int left = getWidth() / 2 - scaledIcon.getIconWidth() / 2;
			int top = getHeight() / 2 - scaledIcon.getIconHeight() / 2;
			if( top < 0 )
				top = 0;
			if( left < 0 )
				left = 0;

			scaledIcon.paintIcon( this, g, left, top );
		}
	}
}
