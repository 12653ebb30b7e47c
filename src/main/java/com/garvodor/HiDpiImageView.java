package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * View for HTML image respecting hiDPI screens.
 */
class HiDpiImageView
	extends ImageView
{
	private static final String IMAGE_CACHE_PROPERTY = "imageCache";

	public HiDpiImageView( Element elem ) {
		super( elem );

		if ( ScaleUtils.isHiDpi() ) {
			// for hiDPI screens, rescale loaded image
			URL url = getImageURL();
			if ( url != null ) {
				float scale = ScaleUtils.getScaleFactor();
				// A @2x image has twice the pixels, so it is scaled by half the screen factor; a
				// factor of 1.5 gives 0.75. If none exists, the normal image is loaded at full
				// factor.
				Image image = isAnimatedGif( url ) ? null : loadImage( toRetinaUrl( url ) );
				if ( image != null )
					scale /= 2;
				else
					image = loadImage( url );

				// Scaling draws into a single BufferedImage, which would keep only one frame, so
				// animated GIFs stay unscaled.
				if ( isAnimatedGif( url ) )
					scale = 1;

				// ImageView looks up the document's "imageCache" dictionary by URL, so the cached
				// image is shown instead of one loaded from the URL.
				if ( image != null )
					cacheImage( url, scaleImage( image, scale ) );
			}
		}
		else if ( VersionUtil.IS_MAC_OS_X ) {
			// on MacOS, load the image via Toolkit.getImage()
			URL url = getImageURL();
			if ( url != null ) {
				Image image = Toolkit.getDefaultToolkit().getImage( url );
				ImageIcon icon = new ImageIcon();
				icon.setImage( image );

				cacheImage( url, image );
			}
		}
	}

	private URL toRetinaUrl( URL url ) {
		String urlStr = url.toString();
		int s = urlStr.lastIndexOf( '.' );
		try {
			return new URL( urlStr.substring( 0, s ) + "@2x" +  urlStr.substring( s ) );
		} catch( MalformedURLException e ) {
			return url;
		}
	}

	private Image loadImage( URL url ) {
		Image image = Toolkit.getDefaultToolkit().createImage( url );
		// ImageIcon.setImage() waits until the image is loaded
		ImageIcon icon = new ImageIcon();
		icon.setImage( image );

		// A negative width means the image could not be loaded, for example a missing @2x file;
		// null makes the caller fall back.
		return (image.getWidth( null ) >= 0)
			? image : null;
	}

	private Image scaleImage( Image image, float scale ) {
		if ( scale == 1f )
			return image;

		BufferedImage bi;
		if ( image instanceof BufferedImage )
			bi = (BufferedImage) image;
		else {
			bi = new BufferedImage( image.getWidth( null ), image.getHeight( null ),
				BufferedImage.TYPE_INT_ARGB );
			Graphics2D g = bi.createGraphics();
			try {
				g.drawImage( image, 0, 0, null );
			} finally {
				g.dispose();
			}
		}

		return IconLoader.scaleImage( bi, scale );
	}

	@SuppressWarnings( "unchecked" )
	private void cacheImage( URL url, Image image ) {
		Dictionary<URL,Image> cache = (Dictionary<URL,Image>)
			getDocument().getProperty( IMAGE_CACHE_PROPERTY );
		if ( cache == null ) {
			cache = new Hashtable<>();
			getDocument().putProperty( IMAGE_CACHE_PROPERTY, cache );
		}

		cache.put( url, image );
	}

	/**
	 * Determines whether the image is an animated GIF or not.
	 * <p>
	 * Returns true if the GIF contains more than one "Graphics Control Extension" block.
	 */
	private boolean isAnimatedGif( URL url ) {
		if ( !url.getFile().endsWith( ".gif" ) )
			return false;

		// Any read error counts as not animated.
		try( InputStream is = url.openStream() ) {
			int frames = 0;
			int o;
			while( (o = is.read()) >= 0 ) {
				// check for Graphics Control Extension block (0x21, 0xf9)
				// but only if having at least one frame before
				if( o == 0 && is.read() == 0x21 && is.read() == 0xf9 &&
					++frames > 1 )
				{
					return true;
				}
			}
		} catch( Exception ex ) {
			// ignore
		}

		return false;
	}
}
