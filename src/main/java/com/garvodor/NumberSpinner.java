package com.garvodor;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner for numbers (a SpinnerNumberModel).
 */
public class NumberSpinner
	extends FormSpinner
{
	public NumberSpinner() {
		super( new SpinnerNumberModel() );
	}
}
