/*
 * Spinner model for a hue angle that wraps around instead of stopping at a bound. Next and
 * previous values are computed from the current number and step, then wrapped.
 */
package com.garvodor;

import javax.swing.SpinnerNumberModel;

class HueSpinnerModel
	extends SpinnerNumberModel
{
	final PaintPropertyEditor paintEditor;
	final GradientPaintEditor gradientEditor;

	HueSpinnerModel( GradientPaintEditor gradientEditor, Number value, Comparable minimum, Comparable maximum, Number stepSize, PaintPropertyEditor paintEditor )
	{
		super( value, minimum, maximum, stepSize );
		this.gradientEditor = gradientEditor;
		this.paintEditor = paintEditor;
	}

	@Override
	public void setValue( Object value )
	{
		// Expects an Integer; any other Number type fails the cast.
		super.setValue( wrapAngle((Integer) value) );
	}

	@Override
	public Object getPreviousValue()
	{
		return wrapAngle(getNumber().intValue() - getStepSize().intValue());
	}

	@Override
	public Object getNextValue()
	{
		return wrapAngle(getNumber().intValue() + getStepSize().intValue());
	}

	// wrap angle between 0 and 360
	private Integer wrapAngle(int v) {
		// For -10 the loop gives 350; for 370 the modulo gives 10.
		while (v < 0)
			v += 360;
		return v % 360;
	}
}
