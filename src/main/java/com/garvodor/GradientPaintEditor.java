/*
 * Edits a GradientPaint through two point spinners, two color buttons and a cyclic check box. It
 * writes each change to the owning PaintPropertyEditor while the panel is showing. The angle
 * spinner and the point spinners are kept in step: moving a point recomputes the angle from start
 * to end, and changing the angle turns the end point around the start at the same distance. The
 * updating flag stops these programmatic changes from writing the property or rotating again.
 * setPaint holds the flag while it loads a paint, so loading never writes back.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * The gradient option of the paint editor: two points with their colors, cyclic flag and the
 * direction angle (turning the second point around the first).
 */
@SuppressWarnings("serial")
class GradientPaintEditor
	extends JPanel
	implements PaintProvider
{
	final PaintPropertyEditor owner;
	private final ColorButton color1Button = new ColorButton();
	private final ColorButton color2Button = new ColorButton();
	/**
	 * The default points give a horizontal gradient from (0,0) to (100,0), that is, angle 0.
	 */
	private final JSpinner x1Spinner = new JSpinner( new SpinnerNumberModel( 0, -10000, 10000, 1 ) );
	private final JSpinner y1Spinner = new JSpinner( new SpinnerNumberModel( 0, -10000, 10000, 1 ) );
	private final JSpinner x2Spinner = new JSpinner( new SpinnerNumberModel( 100, -10000, 10000, 1 ) );
	private final JSpinner y2Spinner = new JSpinner( new SpinnerNumberModel( 0, -10000, 10000, 1 ) );
	private final JSpinner angleSpinner;
	private final JCheckBox cyclicCheckBox = new JCheckBox( "Cyclic" );
	private boolean updating;

	GradientPaintEditor( PaintPropertyEditor owner ) {
		this.owner = owner;
		angleSpinner = new JSpinner( new HueSpinnerModel( this, 0, null, null, 1, owner ) );
		color1Button.setColor( Color.white );
		color2Button.setColor( Color.black );

		setLayout( new MigLayout( "insets 0", "[][60:n,fill][60:n,fill][grow,fill]", "[][][][]" ) );
		add( new JLabel( "Start point:" ), "cell 0 0" );
		add( x1Spinner, "cell 1 0" );
		add( y1Spinner, "cell 2 0" );
		add( color1Button, "cell 3 0" );
		add( new JLabel( "End point:" ), "cell 0 1" );
		add( x2Spinner, "cell 1 1" );
		add( y2Spinner, "cell 2 1" );
		add( color2Button, "cell 3 1" );
		add( new JLabel( "Angle:" ), "cell 0 2" );
		add( angleSpinner, "cell 1 2" );
		add( cyclicCheckBox, "cell 0 3 2 1" );

		color1Button.addPropertyChangeListener( "color", e -> paintChanged() );
		color2Button.addPropertyChangeListener( "color", e -> paintChanged() );
		for( JSpinner spinner : new JSpinner[] { x1Spinner, y1Spinner, x2Spinner, y2Spinner } )
			spinner.addChangeListener( e -> { updateAngle(); paintChanged(); } );
		angleSpinner.addChangeListener( e -> rotate() );
		cyclicCheckBox.addActionListener( e -> paintChanged() );
		// Brings the angle in line with the default points: atan2(0, 100) gives 0 degrees.
		updateAngle();
	}

	@Override
	public Class<?> getPaintType() {
		return GradientPaint.class;
	}

	@Override
	public Paint getPaint() {
		return new GradientPaint( intValue( x1Spinner ), intValue( y1Spinner ), color1Button.getColor(),
			intValue( x2Spinner ), intValue( y2Spinner ), color2Button.getColor(), cyclicCheckBox.isSelected() );
	}

	@Override
	public void setPaint( Paint paint ) {
		// Any other paint type is ignored and leaves the fields as they are.
		if( !(paint instanceof GradientPaint) )
			return;

		GradientPaint gp = (GradientPaint) paint;
		updating = true;
		try {
			// The int casts truncate fractional coordinates toward zero.
			x1Spinner.setValue( (int) gp.getPoint1().getX() );
			y1Spinner.setValue( (int) gp.getPoint1().getY() );
			x2Spinner.setValue( (int) gp.getPoint2().getX() );
			y2Spinner.setValue( (int) gp.getPoint2().getY() );
			color1Button.setColor( gp.getColor1() );
			color2Button.setColor( gp.getColor2() );
			cyclicCheckBox.setSelected( gp.isCyclic() );
			// The flag is still set here, so the angle change this causes does not move the end
			// point.
			updateAngle();
		} finally {
			updating = false;
		}
	}

	private void paintChanged() {
		// only the shown option writes the property
		if( !updating && isShowing() )
			owner.setValue( getPaint() );
	}

	private void updateAngle() {
		// The previous flag is restored rather than cleared, because setPaint calls this while it
		// already holds the flag.
		boolean old = updating;
		updating = true;
		try {
			double dx = intValue( x2Spinner ) - intValue( x1Spinner );
			double dy = intValue( y2Spinner ) - intValue( y1Spinner );
			// Whole degrees from -180 to 180. Example: start (0,0) and end (0,100) give atan2(100,
			// 0) = 90. Equal points give 0.
			angleSpinner.setValue( (int) Math.round( Math.toDegrees( Math.atan2( dy, dx ) ) ) );
		} finally {
			updating = old;
		}
	}

	private void rotate() {
		// Angle changes made by updateAngle or setPaint arrive here with the flag set and are
		// ignored.
		if( updating )
			return;

		// keep the length, turn the end point around the start point
		Point2D p1 = new Point2D.Double( intValue( x1Spinner ), intValue( y1Spinner ) );
		double length = p1.distance( intValue( x2Spinner ), intValue( y2Spinner ) );
		double angle = Math.toRadians( intValue( angleSpinner ) );
		updating = true;
		try {
			// Example: start (0,0), length 100 and angle 90 give the end point (0,100). The flag
			// keeps the point listeners from recomputing the angle from the rounded point, which
			// would make it drift.
			x2Spinner.setValue( (int) Math.round( p1.getX() + length * Math.cos( angle ) ) );
			y2Spinner.setValue( (int) Math.round( p1.getY() + length * Math.sin( angle ) ) );
		} finally {
			updating = false;
		}
		// Written once after both coordinates are set, not once per coordinate.
		paintChanged();
	}

	private static int intValue( JSpinner spinner ) {
		// intValue truncates any fractional part of the spinner's Number.
		return ((Number) spinner.getValue()).intValue();
	}

	@Override
	public String toString() {
		return "Gradient Paint";
	}
}
