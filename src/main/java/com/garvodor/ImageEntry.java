package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.ImageIcon;

/**
 * Represents an AWT Image.
 */
class ImageEntry
{
	final Image image;
	final long fileSize;
	private Image scaledImage;
	private float scale;
	private String html;

	/** URL constructor */
	ImageEntry( URL url ) {
		image = Toolkit.getDefaultToolkit().createImage( url );
		// URL images have no file size, so describe omits the "Size" row.
		fileSize = 0;

		// create ImageIcon to enforce image loading
		new ImageIcon().setImage( image );
	}

	/** file name constructor */
	ImageEntry( String filename ) {
		image = Toolkit.getDefaultToolkit().createImage( filename );
		// File.length() returns 0 for a missing file, which also omits the "Size" row.
		fileSize = new File( filename ).length();

		// create ImageIcon to enforce image loading
		new ImageIcon().setImage( image );
	}

	/**
	 * Draws the image centered in the given bounds, scaled down if it does not fit.
	 */
	void drawScaled( Graphics g, int x, int y, int width, int height ) {
		// check whether image is loaded
		if( image == null || image.getWidth( null ) < 0 || image.getHeight( null ) < 0 ) {
			// show image error if image is not loaded
			new CrossIcon( ScaleUtils.unscaledValue( width ), ScaleUtils.unscaledValue( height ) ).paintIcon( null, g, x, y );
			return;
		}

		float scale = ScaleUtils.globalScale();
		int w0 = ScaleUtils.scaledValue( image.getWidth( null ) );
		int h0 = ScaleUtils.scaledValue( image.getHeight( null ) );
		if( w0 > width || h0 > height )
			scale *= Math.min( width / (float) w0, height / (float) h0 );

		Image img = image;
		if( scale != 1 ) {
			// scale image
			if( this.scale != scale ) {
				this.scale = scale;
				this.scaledImage = IconLoader.scaleImage( IconLoader.toBufferedImage( new ImageIcon( image ) ), scale );
			}

			img = scaledImage;
		}

		// center image
		g.drawImage( img,
			x + ( width - img.getWidth( null ) ) / 2,
			y + ( height - img.getHeight( null ) ) / 2,
			null );
	}

	String describe( String name ) {
		// Cached on the first call, so later calls with a different name return the first
		// description.
		if( html != null )
			return html;

		html = LookAndFeelUtils.toHtmlTableFromPairs(
			"Name", name,
			"Dimension", MessageFormat.format( "{0} x {1}",
				image.getWidth( null ),
				image.getHeight( null ) ),
			"Size", (fileSize > 0) ? MessageFormat.format( "{0} Byte", fileSize ) : null );

		return html;
	}
}
