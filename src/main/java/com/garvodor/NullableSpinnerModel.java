/*
 * Lets a SpinnerNumberModel hold null by storing a private sentinel Number in its place and
 * translating it back to null in getValue and getNumber. Stepping from null jumps to the minimum
 * for next and the maximum for previous. When that bound is unset, it jumps to zero of the step
 * size's type.
 */
package com.garvodor;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner Model that supports a <code>null</code> value.
 *
 */
public class NullableSpinnerModel
	extends SpinnerNumberModel
{
	/** Special value for <code>null</code>. */
	private static final Number NULL_VALUE = new NullNumber();

	public NullableSpinnerModel (Number value, Comparable<?> minimum, Comparable<?> maximum, Number stepSize) {
		// Null is replaced up front because SpinnerNumberModel rejects a null value.
		super (value != null ? value : NULL_VALUE, minimum, maximum, stepSize);
	}

	public NullableSpinnerModel (int value, int minimum, int maximum, int stepSize) {
		super (value, minimum, maximum, stepSize);
	}

	public NullableSpinnerModel (double value, double minimum, double maximum, double stepSize) {
		super (value, minimum, maximum, stepSize);
	}

	public NullableSpinnerModel() {
		super();
	}

	@Override
	public Number getNumber() {
		Number value = super.getNumber();
		// The comparison is by identity, so only the sentinel instance maps to null.
		return value != NULL_VALUE ? value : null;
	}

	@Override
	public Object getValue() {
		Object value = super.getValue();
		return value != NULL_VALUE ? value : null;
	}

	@Override
	public void setValue (Object value) {
		// setValue(null) stores the sentinel, which the superclass accepts as a Number.
		if (value == null)
			value = NULL_VALUE;
		super.setValue (value);
	}

	@Override
	public Object getNextValue() {
		// increment if null
		if (getValue() == null) {
			Comparable<?> min = getMinimum();
			// For example, with no minimum and an Integer step size, the next value is 0 of the
			// Integer type.
			return min != null ? min : zeroOfStepType();
		} else
			return super.getNextValue();
	}

	@Override
	public Object getPreviousValue() {
		// decrement if null
		if (getValue() == null) {
			Comparable<?> max = getMaximum();
			return max != null ? max : zeroOfStepType();
		} else
			return super.getPreviousValue();
	}

	private Number zeroOfStepType() {
		return StringUtil.numberOfType (getStepSize().getClass(), 0);
	}
}
