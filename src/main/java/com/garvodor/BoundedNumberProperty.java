/*
 * Integer property mapping whose values must lie within bounds that subclasses supply through
 * getMinimum and getMaximum. Parsed numbers outside them are rejected, and the spinner model uses
 * the same bounds.
 */
package com.garvodor;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * Property type mapping for int properties with bounded range.
 */
public abstract class BoundedNumberProperty
	extends IntegerTypeMapping
{
	protected boolean nullable;

	public BoundedNumberProperty( boolean nullable ) {
		this.nullable = nullable;
	}

	@Override
	protected void onNumberParsed( Number number ) {
		// check range
		int min = getMinimum();
		int max = getMaximum();
		int num = number.intValue();
		// Both bounds are inclusive and checked after intValue truncation: with min 0 and max 10,
		// 10.9 passes as 10 while 11 throws.
		if( num < min || num > max ) {
			throw new IllegalArgumentException( ActionTexts.formatText( ActionTexts.PROPERTIES_OUT_OF_RANGE, num, min, max ) );
		}
	}

	@Override
	public SpinnerModel getSpinnerModel() {
		int value = ((Number)getValue()).intValue();
		int min = getMinimum();
		int max = getMaximum();
		SpinnerNumberModel model = new SpinnerNumberModel( min, min, max, 1 );
		model.setValue( value );
		return model;
	}

	// overridden by subclasses
	protected abstract int getMinimum();
	protected abstract int getMaximum();
}
