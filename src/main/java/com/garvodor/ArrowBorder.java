/*
 * Paints a rounded, gradient-filled box around a Swing component, with a soft shadow and a small
 * triangle on one side chosen by the side code. getBorderInsets reserves room for padding, the
 * shadow and the triangle. paintBorder builds one Area from a rounded rectangle joined with a
 * triangle, fills an offset copy of it as the shadow, then fills the shape with a vertical
 * gradient and strokes a gray outline. Every size passes through ScaleUtils.scale before use, so
 * insets and shape stay in step.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.GradientPaint;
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
 * Rounded border with a drop shadow and an optional triangular "arrow".
 */
public
class ArrowBorder
	implements Border
{
	private static final int DEFAULT_SIDE = 4;

	/** Padding inside the border. */
	private static final int INSET = 8;

	/** Offset of arrow from the border's edge. */
	private static final int ARROW_LENGTH = 15;

	/** Horizontal size of arrow. */
	private static final int ARROW_DEPTH = 15;

	/** Vertical size of arrow. */
	private static final int ARROW_SPAN = 15;

	/** Shadow offset. */
	private static final int SHADOW = 2;


	/**
	 * Side code: 0 draws no arrow, 2 and 8 put it above the box at the right and left end, 6 puts
	 * it below at the left, and any other value, including the default 4, puts it below at the
	 * right.
	 */
	private final int side;


	public ArrowBorder() {
		side = DEFAULT_SIDE;
	}

	public ArrowBorder( int side ) {
		this.side = side;
	}


	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		int inset = ScaleUtils.scale( INSET );
		int shadow = ScaleUtils.scale( SHADOW );
		int arrowLength = ScaleUtils.scale( ARROW_LENGTH );
		// Only the bottom and right get shadow space, because the shadow is shifted down and to
		// the right.
		Insets insets = new Insets( inset, inset, inset+shadow, inset+shadow );
		// Must agree with createBorderShape: the top grows only for 2 and 8, and 6 falls into the
		// default branch so it gets bottom room.
		switch( side ) {
		case 0:
			// no arrow
			break;
		case 2:
		case 8:
			insets.top += arrowLength;
			break;
		default:
			insets.bottom += arrowLength;
			break;
		}
		return insets;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Graphics2D g2 = (Graphics2D) g;
		Composite oldComposite = g2.getComposite();

		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		// create border shape
		Shape shape = createBorderShape( width, height );

		// paint drop shadow
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.25f ) );
		g2.setColor( Color.DARK_GRAY );
		g2.fill( createShadow( shape ) );
		// Restoring the composite before the background keeps the gradient fill and the outline
		// fully opaque.
		g2.setComposite( oldComposite );

		// paint background
		g2.setPaint( new GradientPaint( 0, 0, LookAndFeelUtils.gradientTopColor, 0, height, LookAndFeelUtils.gradientBottomColor ) );
		g2.fill( shape );

		// paint border
		g2.setColor( Color.GRAY );
		g2.draw( shape );
	}

	private Shape createBorderShape( int width, int height ) {
		int borderRadius = ScaleUtils.scale( 4 );
		int arrowLength = ScaleUtils.scale( ARROW_LENGTH );
		int arrowDepth = ScaleUtils.scale( ARROW_DEPTH );
		int arrowSpan = ScaleUtils.scale( ARROW_SPAN );
		int shadow = ScaleUtils.scale( SHADOW );

		// border rectangle
		width--;
		// Taking one pixel off the width and height keeps the stroked right and bottom edges
		// inside the painted area.
		height--;
		int bx = 0;
		int by = 0;
		int bw = width - shadow;
		// The box leaves arrowSpan pixels of height for the triangle; case 0 hands them back to
		// the box.
		int bh = height - shadow - arrowSpan;
		Area arrow;

		switch( side ) {
		case 2:
			arrow = createTriangle( bw-arrowLength, arrowSpan, -arrowDepth, -arrowSpan );
			by = arrowLength;
			break;
		case 8:
			arrow = createTriangle( arrowLength, arrowSpan, arrowDepth, -arrowSpan );
			by = arrowLength;
			break;
		case 6:
			arrow = createTriangle( arrowLength, height-shadow-arrowSpan, arrowDepth, arrowSpan );
			break;
		case 0:
			arrow = null;
			bh = height - shadow;
			break;
		default:
			arrow = createTriangle( bw-arrowLength, height-shadow-arrowSpan, -arrowDepth, arrowSpan );
			break;
		}

		Area area = new Area( new RoundRectangle2D.Float( bx, by, bw, bh, borderRadius, borderRadius ) );
		if( arrow != null )
			area.add( arrow );
		return area;
	}

	private Area createTriangle( int atx, int aty, int dx, int dy ) {
		GeneralPath arrow = new GeneralPath();
		// For atx=10, aty=15, dx=-15, dy=-15 the points are (10,15), (10,0) and (-5,15): a right
		// triangle with its vertical leg at atx and its tip pointing along dy.
		arrow.moveTo( atx, aty );
		arrow.lineTo( atx, aty += dy );
		arrow.lineTo( atx += dx, aty -= dy );
		arrow.closePath();
		return new Area( arrow );
	}

	private Shape createShadow( Shape shape ) {
		int shadow = ScaleUtils.scale( SHADOW );
		AffineTransform transform = new AffineTransform();
		transform.translate( shadow, shadow );

		Area area = new Area( shape );
		area.transform( transform );
		// Subtracting the original leaves only the sliver that sticks out below and to the right,
		// so the translucent gray never sits under the gradient.
		area.subtract( new Area( shape ) );
		return area;
	}
}
