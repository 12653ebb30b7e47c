package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;

/**
 * Units and number ranges of the constant size editors (spinner and unit combo boxes).
 */
class ConstantSizeUnits
{
	/** The units a constant size can have; one "Dialog units" entry stands for both axes. */
	static final Object[] PREDEFINED_VALUES = {
		ConstantSize.PIXEL,
		ConstantSize.POINT,
		"Dialog units",
		ConstantSize.MILLIMETER,
		ConstantSize.CENTIMETER,
		ConstantSize.INCH,
	};

	/** The units offered in front of the "Prototype" entry. */
	static final Object[] prototypeValues = PREDEFINED_VALUES;

	static final Integer intMinimum = 0;
	static final Integer intStep = 1;
	static final Double doubleMinimum = 0.0;
	static final Double doubleStep = 0.1;

	/** Whether sizes in the unit are edited with decimals (the metric and inch units). */
	static boolean usesDecimalValues( Object unit ) {
		return unit == ConstantSize.MILLIMETER || unit == ConstantSize.CENTIMETER || unit == ConstantSize.INCH;
	}
}
