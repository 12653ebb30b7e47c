/*
 * Builds four designer cursors from one strip image whose cells are square and as tall as the
 * image; cell 0 is a base layer drawn under cells 1 to 4. The strip is picked for the platform and
 * cursor size, then scaled to the toolkit's best cursor size. Its partly transparent pixels are
 * painted in the theme's cursor color. Every getter calls loadCursors, which rebuilds all four
 * cursors only when none exist yet or the theme color has changed.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import org.imgscalr.Scalr;
import org.imgscalr.Scalr.Method;

/**
 * Cursors for use in form designer.
 */
class DesignerCursors
{
	/**
	 * The shortcut modifier is Meta on macOS and Control elsewhere.
	 */
	static boolean isShortcutDown( InputEvent e ) {
		return VersionUtil.IS_MAC_OS_X ? e.isMetaDown() : e.isControlDown();
	}

	private static Cursor moveCursor;
	private static Cursor addCursor;
	private static Cursor addMultiCursor;
	private static Cursor rejectCursor;

	/**
	 * RGB of the cursor color the current cursors were built with; it is compared on each getter
	 * call.
	 */
	private static int cachedColor;

	private static void loadCursors() {
		if( moveCursor != null &&
			cachedColor == ColorScheme.getCursorColor().getRGB() )
			return;

		cachedColor = ColorScheme.getCursorColor().getRGB();

		// select cursor resolution
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		String cursorResource = null;
		if( VersionUtil.IS_MAC_OS_X )
			cursorResource = "com/garvodor/designer/resources/cursors/cursors.png";
		else if( toolkit.getMaximumCursorColors() >= 8 ) {
			// Example: if the best size for a scaled 32 request is 64 wide, the @2x strip is used;
			// 40 picks @1.5x and 32 the base strip.
			Dimension size = toolkit.getBestCursorSize( ScaleUtils.scale( 32 ), ScaleUtils.scale( 32 ) );
			if( size.width > 48 )
				cursorResource = "com/garvodor/designer/resources/cursors/cursors@2x.png";
			else if( size.width > 32 )
				cursorResource = "com/garvodor/designer/resources/cursors/cursors@1.5x.png";
			else
				cursorResource = "com/garvodor/designer/resources/cursors/cursors.png";
		} else
			cursorResource = "com/garvodor/designer/resources/cursors/cursors_bw.png";

		// load cursors image
		BufferedImage cursors = IconLoader.toBufferedImage(IconLoader.load( cursorResource ));

		// scale cursors image to required size
		int cursorHeight = cursors.getHeight();
		Dimension bs = toolkit.getBestCursorSize( cursorHeight, cursorHeight );
		if( (cursorHeight != bs.width || cursorHeight != bs.height) && bs.width > 0 && bs.height > 0 ) {
			// Number of cells. For example, a 160x32 strip with a best size of 48x48 has 5 cells
			// and is resized to 240x48.
			int i = cursors.getWidth() / cursorHeight;
			cursors = Scalr.resize(cursors, Method.SPEED, i * bs.width, bs.height);
		}

		// colorize cursors image
		int cursorColor = cachedColor | 0xff000000;
		// Only semi-transparent pixels (alpha 1 to 254) become the opaque cursor color; fully
		// transparent and fully opaque pixels are kept.
		BufferedImage colorized = ImageFilters.mapPixels( cursors, p -> {
			int alpha = (p >> 24) & 0xff;
			return (alpha > 0 && alpha < 255) ? cursorColor : p;
		} );

		// draw cursor image over colorized image
		Graphics2D g2 = colorized.createGraphics();
		try {
			// The original is drawn over the colorized copy, so its semi-transparent pixels blend
			// on top of the solid color fill.
			g2.drawImage( cursors, 0, 0, null );
		} finally {
			g2.dispose();
		}

		// add cursors
		addCursor = createCursor( colorized, 1, "addCursor" );
		addMultiCursor = createCursor( colorized, 2, "addMultiCursor" );
		moveCursor = createCursor( colorized, 3, "moveCursor" );
		rejectCursor = createCursor( colorized, 4, "rejectCursor" );
	}

	private static Cursor createCursor( Image cursors, int index, String name ) {
		int cursorHeight = cursors.getHeight(null);
		int x = index * cursorHeight;

		BufferedImage cursorImg = new BufferedImage(
			cursorHeight, cursorHeight, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g2 = cursorImg.createGraphics();
		try {
			// The base cell 0 is drawn first, then the requested cell on top, both copied at full
			// cell size.
			g2.drawImage( cursors,
				0, 0, cursorHeight, cursorHeight,
				0, 0, cursorHeight, cursorHeight,
				null );
			g2.drawImage( cursors,
				0, 0, cursorHeight, cursorHeight,
				x, 0, x + cursorHeight, cursorHeight,
				null );
		} finally {
			g2.dispose();
		}

		// The hot spot is the top-left corner; a null from the toolkit falls back to the default
		// cursor.
		Cursor c = Toolkit.getDefaultToolkit().createCustomCursor( cursorImg, new Point( 0, 0 ), name );
		if( c == null )
			c = Cursor.getDefaultCursor();
		return c;
	}

	static Cursor getMoveCursor() {
		loadCursors();
		return moveCursor;
	}

	static Cursor getAddCursor() {
		loadCursors();
		return addCursor;
	}

	static Cursor getAddMultiCursor() {
		loadCursors();
		return addMultiCursor;
	}

	static Cursor getRejectCursor() {
		loadCursors();
		return rejectCursor;
	}
}
