package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from class path resources and caches them.
 *
 * A path may name a frame of a sprite strip: "x.png#N" is frame N (zero-based) of a strip of
 * square frames as high as the image; "x.png#N_WxH" is the top-left W x H part of that frame.
 */
public class IconLoader
{
	private static final Map<String, ImageIcon> cache = new HashMap<>();

	/**
	 * Returns the (cached) icon for the resource path, or null if there is no such resource.
	 */
	public static synchronized ImageIcon load( String path ) {
		ImageIcon icon = cache.get( path );
		if( icon != null || cache.containsKey( path ) )
			return icon;

		int sharp = path.indexOf( '#' );
		if( sharp >= 0 ) {
			ImageIcon strip = load( path.substring( 0, sharp ) );
			if( strip != null ) {
				String frame = path.substring( sharp + 1 );
				int sep = frame.indexOf( '_' );
				int x = (sep >= 0) ? frame.indexOf( 'x', sep ) : -1;
				icon = (sep >= 0 && x > sep)
					? new SpriteImageIcon( strip, Integer.parseInt( frame.substring( 0, sep ) ),
						Integer.parseInt( frame.substring( sep + 1, x ) ), Integer.parseInt( frame.substring( x + 1 ) ) )
					: new SpriteImageIcon( strip, Integer.parseInt( frame ) );
			}
		} else {
			Icon found = findResource( path );
			icon = (found != null) ? (ImageIcon) found : null;
		}

		cache.put( path, icon );
		return icon;
	}

	public static Icon getIcon( String path ) {
		return load( path );
	}

	public static Icon getIcon3( String path ) {
		return load( path );
	}

	public static Icon loadIcon( String path ) {
		return load( path );
	}

	/**
	 * Loads the resource uncached; returns null if it does not exist.
	 */
	public static Icon findResource( String path ) {
		URL url = IconLoader.class.getClassLoader().getResource( path.startsWith( "/" ) ? path.substring( 1 ) : path );
		return (url != null) ? new ImageIcon( url ) : null;
	}

	public static float getUiScale() {
		return ScaleUtils.getScaleFactor();
	}

	/**
	 * Scales the icon by the UI scale factor; unscaled UIs get the icon itself.
	 */
	public static Icon scaleIcon( Icon icon ) {
		float scale = getUiScale();
		if( icon == null || scale == 1 )
			return icon;
		return new ImageIcon( scaleImage( toBufferedImage( icon ), scale ) );
	}

	/**
	 * Returns a copy of the icon painted once into an image, so that painting the copy runs no
	 * foreign code (an icon from the form's class path may fail or hold its class loader).
	 */
	public static Icon createSafeIcon( Icon icon ) {
		try {
			return new ImageIcon( toBufferedImage( icon ) );
		} catch( RuntimeException ex ) {
			return null;
		}
	}

	public static BufferedImage scaleImage( BufferedImage image, float scale ) {
		int width = Math.max( Math.round( image.getWidth() * scale ), 1 );
		int height = Math.max( Math.round( image.getHeight() * scale ), 1 );
		BufferedImage scaled = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = scaled.createGraphics();
		try {
			g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC );
			g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
			g.drawImage( image, 0, 0, width, height, null );
		} finally {
			g.dispose();
		}
		return scaled;
	}

	/**
	 * Paints the icon into a new ARGB image of its size. Returns null for a null icon.
	 */
	public static BufferedImage toBufferedImage( Icon icon ) {
		if( icon == null )
			return null;
		if( icon instanceof ImageIcon ) {
			Image image = ((ImageIcon) icon).getImage();
			if( image instanceof BufferedImage )
				return (BufferedImage) image;
		}

		BufferedImage image = new BufferedImage( Math.max( icon.getIconWidth(), 1 ),
			Math.max( icon.getIconHeight(), 1 ), BufferedImage.TYPE_INT_ARGB );
		Graphics g = image.createGraphics();
		try {
			icon.paintIcon( (Component) null, g, 0, 0 );
		} finally {
			g.dispose();
		}
		return image;
	}

	public static BufferedImage toImage( Icon icon ) {
		return toBufferedImage( icon );
	}
}
