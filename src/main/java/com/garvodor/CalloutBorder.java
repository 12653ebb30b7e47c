/*
 * Draws a Swing border shaped as a rounded balloon with a triangular arrow on one of eight sides
 * or corners, or with no arrow, plus a translucent drop shadow. getBorderInsets reserves the
 * padding, the shadow strip and the arrow's depth on the side where the arrow sits. paintBorder
 * builds the outline through createShape, which joins a rounded rectangle with a triangle from
 * createArrow and createTriangle. It then fills the shadow derived from that shape, fills the
 * balloon with the component's background and strokes the outline in gray.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

/**
 * Border that paints a callout balloon with an arrow and a shadow.
 */
public class CalloutBorder implements Border
{
	/**
	 * Corner arc size; corner arrows sit two arcs (24 px) in from the balloon's edge.
	 */
	private static final int ARC_SIZE = 12;

	private static final int INSET = 6;
	private static final int ARROW_OFFSET = ARC_SIZE * 2;
	private static final int ARROW_SPAN = 18;
	private static final int ARROW_HALF_WIDTH = 9;
	private static final int ARROW_HEIGHT = 10;

	private static final int SHADOW_OFFSET = 2;

	// arrow position: 0 none, 1 north (default), 2 north-east, 3 east, 4 south-east,
	// 5 south, 6 south-west, 7 west, 8 north-west
	private final int style;

	/**
	 * Style 1 puts the arrow centered on the top edge.
	 */
	public CalloutBorder() {
		this.style = 1;
	}

	public CalloutBorder( final int style ) {
		this.style = style;
	}

	public int getStyle() {
		return this.style;
	}

	/**
	 * Indicates that this Border completely fills it's contents when drawn.
	 */
	@Override
	public boolean isBorderOpaque() {
		// paintBorder fills the whole balloon with the component's background.
		return true;
	}

	/**
	 * Gets the insets necessary for this border to draw within avaliable space.
	 */
	@Override
	public Insets getBorderInsets( final Component c )
	{
		// Insets take top, left, bottom, right: 6 all round plus 2 for the shadow on the bottom
		// and right, giving 6, 6, 8, 8.
		final Insets insets = new Insets( INSET, INSET, INSET + SHADOW_OFFSET, INSET + SHADOW_OFFSET );
		switch( this.style ) {
		// Unknown styles fall through to north, as in createShape; north, north-east and
		// north-west all add 10 to the top, so top becomes 16.
		default:
		case 1:
		case 2:
		case 8:
			insets.top += ARROW_HEIGHT;
			break;
		case 4:
		case 5:
		case 6:
			insets.bottom += ARROW_HEIGHT;
			break;
		case 3:
			insets.right += ARROW_HEIGHT;
			break;
		case 7:
			insets.left += ARROW_HEIGHT;
			break;
		case 0:
			break;
		}
		return insets;
	}

	/**
	 * Paints the border for the specified component with the specified
	 * position and size.
	 */
	@Override
	public void paintBorder( final Component c, final Graphics g,
		final int x, final int y, final int width, final int height )
	{
		final Graphics2D g2 = (Graphics2D) g;
		// Kept so the shadow's translucency can be undone before the balloon is filled.
		final Composite old = g2.getComposite();

		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		// Example for 100x60 with style 1: the balloon is 97x47 at y 10, and the arrow tip is at
		// (48, 0).
		final Shape shape = createShape( width, height );

		// draw shadow
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.25f ) );
		g2.setColor( Color.DARK_GRAY );
		g2.fill( createShadow( shape ) );

		// Restored so the background and outline are drawn with the old composite.
		g2.setComposite( old );

		// make background opaque
		g2.setColor( c.getBackground() );
		g2.fill( shape );

		// draw border
		g2.setColor( Color.GRAY );
		g2.draw( shape );
	}

	/**
	 * Creates shape for given size.
	 */
	private Shape createShape( int width, int height )
	{
		// make space for border
		width--;
		// One pixel less so the stroked outline on the right and bottom edges stays inside the
		// area.
		height--;

		// make space for shadow
		width -= SHADOW_OFFSET;
		// Leaves 2 px on the right and bottom for the shadow.
		height -= SHADOW_OFFSET;

		Area arrow;

		int x = 0;
		int y = 0;

		int balloonWidth = width;
		// Vertical arrows take their depth from the height; the east, west and no-arrow cases
		// reset the height to the full value.
		int balloonHeight = height - ARROW_HEIGHT;

		switch( this.style ) {
		default:
		case 1:
			arrow = createArrow( width / 2, 0, 1 );
			y = ARROW_HEIGHT;
			break;

		case 2:
			// The north-east tip sits 24 px in from the right edge; north-west mirrors it on the
			// left.
			arrow = createArrow( width - ARROW_OFFSET, 0, 1 );
			y = ARROW_HEIGHT;
			break;

		case 4:
			// South arrows point down to the bottom line, and the balloon, starting at y 0, ends
			// at height - 10, where the triangle's base lies.
			arrow = createArrow( width - ARROW_OFFSET, height, 5 );
			break;

		case 5:
			arrow = createArrow( width / 2, height, 5 );
			break;

		case 6:
			arrow = createArrow( ARROW_OFFSET, height, 5 );
			break;

		case 8:
			arrow = createArrow( ARROW_OFFSET, 0, 1 );
			y = ARROW_HEIGHT;
			break;

		case 3:
			// The east tip is at the right edge, so the balloon is narrowed by the arrow depth.
			arrow = createArrow( width, height / 2, 3 );
			balloonWidth -= ARROW_HEIGHT;
			balloonHeight = height;
			break;

		case 7:
			arrow = createArrow( 0, height / 2, 7 );
			// The west balloon is shifted right by the arrow depth and narrowed by the same
			// amount.
			x = ARROW_HEIGHT;
			balloonWidth -= ARROW_HEIGHT;
			balloonHeight = height;
			break;

		case 0:
			// With no arrow the balloon takes the full height.
			arrow = null;
			balloonHeight = height;
			break;
		}

		// shape
		final Area shape = new Area( new RoundRectangle2D.Float( x, y,
			balloonWidth, balloonHeight, ARC_SIZE, ARC_SIZE ) );
		if( arrow != null )
			shape.add( arrow );

		return shape;
	}

	/**
	 * (x, y) is the arrow's tip; type 1 puts the base 10 px below it, 5 above, 3 to the left and 7
	 * to the right, each base 18 px wide; createShape passes only these four types.
	 */
	private Area createArrow( final int x, final int y, final int type ) {
		switch( type ) {
		case 1:
			// For a tip at (48, 0): from (39, 10) to (48, 0) to (57, 10).
			return createTriangle( x - ARROW_HALF_WIDTH, y + ARROW_HEIGHT, ARROW_HALF_WIDTH, -ARROW_HEIGHT, ARROW_HALF_WIDTH, ARROW_HEIGHT );
		case 5:
			return createTriangle( x - ARROW_HALF_WIDTH, y - ARROW_HEIGHT, ARROW_HALF_WIDTH, ARROW_HEIGHT, ARROW_HALF_WIDTH, -ARROW_HEIGHT );
		case 3:
			return createTriangle( x - ARROW_HEIGHT, y - ARROW_HALF_WIDTH, ARROW_HEIGHT, ARROW_HALF_WIDTH, -ARROW_HEIGHT, ARROW_HALF_WIDTH );
		case 7:
			return createTriangle( x + ARROW_HEIGHT, y - ARROW_HALF_WIDTH, -ARROW_HEIGHT, ARROW_HALF_WIDTH, ARROW_HEIGHT, ARROW_HALF_WIDTH );
		default:
			throw new IllegalArgumentException();
		}
	}

	private Area createTriangle( final int x, final int y, final int dx1, final int dy1,
		final int dx2, final int dy2 )
	{
		// Starts at (x, y), takes two relative steps and closes back to the start.
		final GeneralPath path = new GeneralPath();
		path.moveTo( x, y );
		path.lineTo( x + dx1, y + dy1 );
		path.lineTo( x + dx1 + dx2, y + dy1 + dy2 );
		path.closePath();
		return new Area( path );
	}

	private Shape createShadow( final Shape shape ) {
		final AffineTransform at = new AffineTransform();
		at.translate( SHADOW_OFFSET, SHADOW_OFFSET );

		// The shape is shifted 2 px right and down, and the original is subtracted, so only the
		// strip showing past the balloon's bottom and right is darkened.
		final Area shadow = new Area( shape );
		shadow.transform( at );
		shadow.subtract( new Area( shape ) );
		return shadow;
	}
}
