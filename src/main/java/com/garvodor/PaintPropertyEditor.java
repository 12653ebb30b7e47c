package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Property editor for properties of type java.awt.Paint.
 */
public class PaintPropertyEditor
	extends FormPropertyEditorSupport
{
	static final String paintEditorKey = MessageTable.getMessage( MessageTable.paintSegmentStart );

	final Paint getPaint() {
		Object value = getValue();
		// A value that is not a Paint is treated as null.
		return (value instanceof Paint) ? (Paint) value : null;
	}

	/**
	 * @return A short string representation of the paint.
	 */
	@Override
	public String getAsText() {
		Paint value = getPaint();
		if( value == null )
			return ""; //$NON-NLS-1$
		if( value instanceof Color )
			return colorToText( (Color) value );

		if( value instanceof GradientPaint ) {
			GradientPaint gp = (GradientPaint) value;
			// Coordinates are truncated to int, so 10.7 shows as 10; the output looks like
			// "[0,0,c1] -> [10,20,c2] cyclic".
			int x1 = (int) gp.getPoint1().getX();
			int y1 = (int) gp.getPoint1().getY();
			int x2 = (int) gp.getPoint2().getX();
			int y2 = (int) gp.getPoint2().getY();
			return "[" + x1 + "," + y1 + "," + colorToText(gp.getColor1()) + "] -> ["  //$NON-NLS-1$
				+ x2 + "," + y2 + "," + colorToText(gp.getColor2()) + "]" //$NON-NLS-1$ //$NON-NLS-2$
				+ (gp.isCyclic() ? " cyclic" : "");
		} else
			return value.getClass().getName();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new PaintEditorPanel( this );
	}

	/** Returns false. */
	@Override
	public boolean isNullable() {
		return false;
	}

	/** Returns true. */
	@Override
	public boolean isPaintable() {
		return true;
	}

	/** Renders a swatch of the value, followed by its text. */
	@Override
	public void paintValue( Graphics g, Rectangle box ) {
		final int offset = ScaleUtils.scale( 1 );
		int ty = box.y + LookAndFeelUtils.baselineOffset( box.height, g.getFontMetrics() );
		int tx = box.x + offset;
		Paint paint = getPaint();
		if( paint != null ) {
			String text = getAsText();
			// The text starts past a swatch box.height wide, plus the scaled offset and one pixel.
			g.drawString( text, tx + box.height + 1, ty );

			int x = box.x;
			int y = box.y + ScaleUtils.scale( 2 );
			// The swatch is square, shrunk by four scaled pixels and shifted down by two.
			int width = box.height - ScaleUtils.scale( 4 );
			int height = box.height - ScaleUtils.scale( 4 );

			if( paint instanceof Color ) {
				paint = ColorFormatter.formatColor( (Color) paint, getComponentContext() );
			} else if( paint instanceof GradientPaint ) {
				GradientPaint gp = (GradientPaint) paint;
				double x0 = gp.getPoint1().getX();
				double y0 = gp.getPoint1().getY();
				double x1 = gp.getPoint2().getX();
				double y1 = gp.getPoint2().getY();
				// The gradient is moved to start at the origin and scaled so that the larger magnitude of x
				// and y equals the swatch height: (0,0)->(40,20) at height 12 gives a scale of 0.3
				// and (12,6).
				x1 -= x0;
				y1 -= y0;
				double scale = (Math.abs( x1 ) > Math.abs( y1 )) ? (height / Math.abs( x1 )) : (height / Math.abs( y1 ));
				x1 *= scale;
				y1 *= scale;
				paint = new GradientPaint( 0, 0, gp.getColor1(), (float) x1, (float) y1, gp.getColor2(), gp.isCyclic() );
			}
			SwatchModel.paintSwatch( paint, g, x, y, width, height );
		} else if( isNullAllowed() ) {
			g.drawString( FormObject.NULL_VALUE.toString(), tx, ty );
		}
	}

	@Override
	public String getJavaInitializationString() {
		Paint paint = getPaint();
		if( paint == null )
			return "null";
		if( paint instanceof Color )
			return colorToInitString( (Color) paint );

		if( paint instanceof GradientPaint ) {
			GradientPaint gp = (GradientPaint) paint;
			// Truncated as in getAsText, so the generated code also drops fractional coordinates.
			int x1 = (int) gp.getPoint1().getX();
			int y1 = (int) gp.getPoint1().getY();
			int x2 = (int) gp.getPoint2().getX();
			int y2 = (int) gp.getPoint2().getY();
			return "new GradientPaint(" +   //$NON-NLS-1$
				x1 + ", " + y1 + ", " + colorToInitString(gp.getColor1()) + ", "   //$NON-NLS-1$ //$NON-NLS-2$
				+ x2 + ", " + y2 + ", " + colorToInitString(gp.getColor2()) + (gp.isCyclic() ? ", true" : "") + ")";  //$NON-NLS-1$ //$NON-NLS-2$

		}

		// Paint types other than Color and GradientPaint get a marker string, not an initializer.
		return "???"; //$NON-NLS-1$
	}

	/** Gets optional array of option names. */
	@Override
	public String[] getImports() {
		Paint paint = getPaint();
		// The single import is the class name of the current paint; null when there is no paint.
		return (paint != null) ? new String[] { paint.getClass().getName() } : null;
	}

	/**
	 * Returns a string representing the color, using a ColorFormatter.
	 */
	private String colorToText( Color c ) {
		ColorFormatter cf = new ColorFormatter();
		cf.setValue( c );
		return cf.getAsText();
	}

	private String colorToInitString( Color c ) {
		ColorFormatter cf = new ColorFormatter();
		cf.setValue( c );
		return cf.getJavaInitializationString();
	}

}
