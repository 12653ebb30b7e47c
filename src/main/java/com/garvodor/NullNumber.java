package com.garvodor;

/**
 * The number that stands for "no value" in a NullableSpinnerModel (which holds it instead
 * of null); it counts as 0 and shows as empty text.
 */
final class NullNumber
	extends Number
{
	@Override public int intValue()			{ return 0; }
	@Override public long longValue()		{ return 0; }
	@Override public float floatValue()		{ return 0; }
	@Override public double doubleValue()	{ return 0; }

	@Override
	public String toString() {
		return "";
	}
}
