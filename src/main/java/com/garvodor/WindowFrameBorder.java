/*
 * Paints a simulated dialog or frame border from platform-specific images, with an optional title
 * and icon. Images, insets, the title font and title metrics are static and shared by all
 * instances. initialize loads them for the current platform and UI scale, and skips reloading
 * while the scale is unchanged. Each instance only chooses between dialog and frame corners and
 * between active and inactive variants, and decides whether to draw an icon.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Border for Dialog/Frame.
 */
public class WindowFrameBorder
	implements Border
{
	/**
	 * Optional image that frames the whole top area; when present, its height adds to the top
	 * inset and its width offsets both top corners.
	 */
	private static Image borderAllImage;
	private static Image topImage;
	private static Image leftTopDialogImage;
	private static Image leftTopDialog2Image;
	private static Image leftTopFrameImage;
	private static Image leftTopFrame2Image;
	private static Image leftTopFramePlainImage;
	private static Image rightTopDialogImage;
	private static Image rightTopDialog2Image;
	private static Image rightTopFrameImage;
	private static Image rightTopFrame2Image;
	private static Image leftImage;
	private static Image rightImage;
	private static Image leftBottomImage;
	private static Image rightBottomImage;
	private static Image bottomImage;
	/**
	 * Derived in initialize from the loaded image sizes and returned by every getBorderInsets
	 * call.
	 */
	private static int topInset;
	private static int leftInset;
	private static int rightInset;
	private static int bottomInset;
	/**
	 * UI scale the static images were loaded for; initialize compares it to decide whether to
	 * reload.
	 */
	private static float scale;

	/**
	 * Title style and icon position for the detected platform, already adjusted to the UI scale.
	 */
	private static Font titleFont;
	private static Color titleColor;
	private static int iconX;
	private static int iconY;
	private static int titleGap;
	private static int titleHeight;
	private static boolean centerTitle;

	/**
	 * Fixes the choice between dialog and frame corner images for the lifetime of the instance.
	 */
	private final boolean dialog;
	private String title;
	private Image icon;
	/**
	 * Active borders use the primary corner images, inactive ones the second variants.
	 */
	private boolean active = true;

	public WindowFrameBorder( boolean dialog ) {
		this.dialog = dialog;

		initialize();
	}

	public void updateUI() {
		initialize();
	}

	private static void initialize() {
		float newScale = IconLoader.getUiScale();

		// topImage doubles as the loaded flag: when images are already loaded and the scale is the
		// same, there is nothing to redo.
		if( topImage != null && newScale == scale )
			return;

		scale = newScale;
		String osName = System.getProperty( "os.name" );
		String path = "com/garvodor/designer/resources/windowborder/";

		// The platform decides the image folder and title style. macOS picks a folder by OS
		// version, Windows picks one by its version flags, and every other system uses the gnome
		// images.
		if( osName.startsWith( "Mac" ) ) {
			if( VersionUtil.getOsVersion() >= VersionUtil.encodeVersion( 10, 10, 0, 0 ) ) {
				path += "mac1011/";
			} else {
				path += "mac109/";
			}

			titleFont = new Font( Font.DIALOG, Font.PLAIN, scale( 13 ) );
			titleColor = new Color( 40, 40, 40 );
			titleGap = 4;
			titleHeight = 17;
			centerTitle = true;
		} else if( VersionUtil.WINDOWS_10_OR_LATER ) {
			path += "win10/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scale( 12 ) );
			titleColor = new Color( 20, 20, 20 );
			iconX = 10;
			iconY = 7;
			titleGap = 3;
			titleHeight = 20;
		} else if( VersionUtil.WINDOWS_8_OR_LATER ) {
			path += "win8/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scale( 15 ) );
			titleColor = new Color( 40, 40, 40 );
			iconX = 10;
			iconY = 7;
			titleGap = 2;
			titleHeight = 21;
			centerTitle = true;
		} else if( osName.startsWith( "Windows" ) ) {
			path += "winvista/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scale( 12 ) );
			titleColor = Color.black;
			iconX = 8;
			iconY = 6;
			titleGap = 3;
			titleHeight = 19;
		} else {
			path += "gnome/";

			titleFont = new Font( Font.DIALOG, Font.BOLD, scale( 14 ) );
			titleColor = Color.white;
			titleGap = 8;
			titleHeight = 20;
		}

		// These pixel metrics are written unscaled above and scaled here, while the fonts were
		// already created at scaled sizes.
		iconX = scale( iconX );
		iconY = scale( iconY );
		titleGap = scale( titleGap );
		titleHeight = scale( titleHeight );

		// Every loadImage call falls back to its default when the resource is missing; e.g.
		// lefttopdialog2.png falls back to the dialog corner, which itself falls back to
		// lefttop.png.
		borderAllImage = loadImage( path + "borderall.png", null );
		topImage = loadImage( path + "top.png", null );
		Image leftTopImage = loadImage( path + "lefttop.png", null );
		leftTopDialogImage = loadImage( path + "lefttopdialog.png", leftTopImage );
		leftTopDialog2Image = loadImage( path + "lefttopdialog2.png", leftTopDialogImage );
		leftTopFrameImage = loadImage( path + "lefttopframe.png", leftTopImage );
		leftTopFrame2Image = loadImage( path + "lefttopframe2.png", leftTopImage );
		leftTopFramePlainImage = loadImage( path + "lefttopframeplain.png", null );
		Image rightTopImage = loadImage( path + "righttop.png", null );
		rightTopDialogImage = loadImage( path + "righttopdialog.png", rightTopImage );
		rightTopDialog2Image = loadImage( path + "righttopdialog2.png", rightTopDialogImage );
		rightTopFrameImage = loadImage( path + "righttopframe.png", rightTopImage );
		rightTopFrame2Image = loadImage( path + "righttopframe2.png", rightTopImage );
		Image borderImage = loadImage( path + "border.png", borderAllImage );
		leftImage = loadImage( path + "left.png", borderImage );
		rightImage = loadImage( path + "right.png", borderImage );
		leftBottomImage = loadImage( path + "leftbottom.png", borderImage );
		rightBottomImage = loadImage( path + "rightbottom.png", borderImage );
		bottomImage = loadImage( path + "bottom.png", borderImage );

		// topImage, leftImage, rightImage and bottomImage have to resolve to an image here,
		// because their sizes define the insets.
		topInset = topImage.getHeight( null ) + (borderAllImage != null ? borderAllImage.getHeight( null ) : 0);
		leftInset = leftImage.getWidth( null );
		rightInset = rightImage.getWidth( null );
		bottomInset = bottomImage.getHeight( null );
	}

	private static Image loadImage( String name, Image def ) {
		// A null result from the loader means the resource is unavailable, so def is returned.
		Image image = IconLoader.toImage( IconLoader.findResource( name ) );
		return (image != null) ? image : def;
	}

	private static int scale( int value ) {
		// Uses the scale recorded by the last initialize, so the metrics match the loaded images.
		return ScaleUtils.scaleValue( value, scale );
	}


	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon( Image icon ) {
		this.icon = icon;
	}


	public boolean isActive() {
		return active;
	}

	public void setActive( boolean active ) {
		this.active = active;
	}


	int getTitleJustification() {
		return centerTitle ? SwingConstants.CENTER : SwingConstants.LEFT;
	}

	Font getTitleFont() {
		return titleFont;
	}

	int getTitleOffset() {
		// The title starts after the left corner image plus the platform gap; the plain icon
		// corner is not considered here.
		return getLeftCornerImage().getWidth( null ) + titleGap;
	}

	int getTitleHeight() {
		return titleHeight;
	}

	private Image getLeftCornerImage() {
		return dialog
			? (active ? leftTopDialogImage : leftTopDialog2Image)
			: (active ? leftTopFrameImage : leftTopFrame2Image);
	}

	private Image getRightCornerImage() {
		return dialog
			? (active ? rightTopDialogImage : rightTopDialog2Image)
			: (active ? rightTopFrameImage : rightTopFrame2Image);
	}


	@Override
	public Insets getBorderInsets( Component c ) {
		return new Insets( topInset, leftInset, bottomInset, rightInset );
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// Passed to drawImage so that transparent image pixels are painted in this color.
		Color transparent = ColorScheme.getBorderColor();
		int x2 = x + width;
		int y2 = y + height;
		int left = x + leftInset;
		int right = x2 - rightInset;
		int top = y + topInset;
		int bottom = y2 - bottomInset;

		// These stay zero without borderAllImage, so the top images start at the outer edge.
		int topLeftWidth = 0;
		int topRightWidth = 0;
		int topHeight = 0;

		Image leftCornerImage = getLeftCornerImage();
		Image rightCornerImage = getRightCornerImage();

		// A frame with an icon switches to the plain corner, if one was loaded, so that the icon
		// can be painted over it at iconX, iconY at a scaled size of 16.
		boolean plainTopLeftImage = !dialog && icon != null && leftTopFramePlainImage != null;
		if( plainTopLeftImage )
			leftCornerImage = leftTopFramePlainImage;

		if( borderAllImage != null ) {
			topLeftWidth = borderAllImage.getWidth( null );
			topRightWidth = borderAllImage.getWidth( null );
			topHeight = borderAllImage.getHeight( null );
		}

		// paint outer border around the top area
		if( borderAllImage != null ) {
			// Draws a strip across the full width first, then the left and right edges of the top
			// area down to the top inset.
			g.drawImage( borderAllImage, x, y, width, topHeight, transparent, null );
			g.drawImage( borderAllImage, x, y, topLeftWidth, top - y, transparent, null );
			g.drawImage( borderAllImage,
				x + width - topRightWidth, y, topRightWidth, top - y,
				transparent, null );
		}

		// paint top + top corner images
		int x2Margin = x + leftCornerImage.getWidth( null );
		// The top image fills the span between the two corner images, below the outer strip.
		g.drawImage( topImage,
			x2Margin, y + topHeight,
			width - x2Margin - rightCornerImage.getWidth( null ), topInset,
			transparent, null );
		g.drawImage( leftCornerImage, x + topLeftWidth, y + topHeight, transparent, null );
		g.drawImage( rightCornerImage,
			x2 - topRightWidth - rightCornerImage.getWidth( null ), y + topHeight,
			transparent, null );

		// paint borders
		g.drawImage( leftImage, x, top, leftInset, bottom - top, transparent, null );
		// The side images stretch over the height between the top and bottom insets, and the
		// bottom image spans between the bottom corners.
		g.drawImage( rightImage, x + width - rightInset, y + topInset, rightInset, height - topInset - bottomInset,
			transparent, null );
		g.drawImage( leftBottomImage, x, bottom, leftInset, bottomInset, transparent, null );
		g.drawImage( rightBottomImage, right, bottom, rightInset, bottomInset, transparent, null );
		g.drawImage( bottomImage, left, bottom, right - left, bottomInset, transparent, null );

		// paint icon
		if( plainTopLeftImage )
			g.drawImage( icon, x + iconX, y + iconY, scale( 16 ), scale( 16 ), null );

		// paint title
		if( title != null ) {
			g.setFont( titleFont );
			g.setColor( titleColor );
			LookAndFeelUtils.applyDesktopHints( g );

			int gap = titleGap;
			// Left-aligned default: the title starts after the left corner and gap and may run up
			// to the right corner.
			int xx = leftCornerImage.getWidth( null ) + gap;
			int ww = width - rightCornerImage.getWidth( null ) - xx;

			if( centerTitle ) {
				// Centering uses a span symmetric about the window's middle. With width 400, a
				// left start of 64 and a right corner 80 wide, the span is 80 to 320 if the title
				// fits in 240 pixels; otherwise the left-aligned span of 256 is kept.
				int xxx = Math.max( xx, rightCornerImage.getWidth( null ) );
				int www = width - 2 * xxx;
				if( www >= g.getFontMetrics().stringWidth( title ) ) {
					xx = xxx;
					ww = www;
				}
			}

			Rectangle viewR = new Rectangle( xx, 0, ww, titleHeight );
			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();
			// Swing shortens the title with an ellipsis when it does not fit the chosen span, and
			// places it within that span.
			String clippedText = SwingUtilities.layoutCompoundLabel( g.getFontMetrics(),
				title, null, SwingConstants.BOTTOM,
				centerTitle ? SwingConstants.CENTER : SwingConstants.LEFT,
				SwingConstants.BOTTOM, SwingConstants.LEFT,
				viewR, iconR, textR, 0 );
			// textR only supplies the x position; titleHeight serves as the baseline.
			g.drawString( clippedText, textR.x, titleHeight );
		}
	}
}
