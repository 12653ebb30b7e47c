/*
 * Binds text parsing to a SpinnerNumberModel. Parsed values take the class of the model's step
 * size, and the minimum and maximum accessors read and write the model directly, so the formatter
 * and the spinner share one pair of bounds.
 */
package com.garvodor;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.SpinnerNumberModel;
import javax.swing.text.NumberFormatter;

/**
 * Number formatter that takes its minimum and maximum from a {@link SpinnerNumberModel}
 * and converts empty text to {@code null}.
 */
class SpinnerNumberFormatter
	extends NumberFormatter
{
	private final SpinnerNumberModel model;

	SpinnerNumberFormatter( SpinnerNumberModel model, NumberFormat format ) {
		super( format );

		this.model = model;
		// For example, an Integer step size of 1 makes stringToValue return Integer values,
		// matching the model's values.
		setValueClass( model.getStepSize().getClass() );
	}

	@Override
	public String valueToString( Object value )
		throws ParseException
	{
		return super.valueToString( value );
	}

	@Override
	public Object stringToValue( String text )
		throws ParseException
	{
		// Empty or null text becomes null instead of being handed to the number format, which
		// would reject it with a ParseException.
		if( text == null || text.length() == 0 )
			return null;

		return super.stringToValue( text );
	}

	@Override
	public Comparable getMinimum() {
		return model.getMinimum();
	}

	@Override
	public void setMinimum( Comparable min ) {
		model.setMinimum( min );
	}

	@Override
	public Comparable getMaximum() {
		return model.getMaximum();
	}

	@Override
	public void setMaximum( Comparable max ) {
		model.setMaximum( max );
	}
}
