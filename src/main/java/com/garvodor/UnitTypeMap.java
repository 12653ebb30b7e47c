/*
 * Static lookup from a MeasureUnit ordinal to a case index: 1 to 6 for LPIXEL, DLU, POINT, MM, CM
 * and INCH, and 0 for any other unit. Each assignment catches NoSuchFieldError, so a constant
 * absent from MeasureUnit at runtime leaves its slot 0 rather than failing class initialization.
 */
package com.garvodor;

class UnitTypeMap
{
	// maps unit ordinals to switch case indices
	static final int[] $SwitchMap$com$jformdesigner$SizeUnit = new int[MeasureUnit.values().length];

	static {
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.LPIXEL.ordinal()] = 1;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.DLU.ordinal()] = 2;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.POINT.ordinal()] = 3;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.MM.ordinal()] = 4;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.CM.ordinal()] = 5;
		} catch( NoSuchFieldError ex ) {
		}
		try {
			$SwitchMap$com$jformdesigner$SizeUnit[MeasureUnit.INCH.ordinal()] = 6;
		} catch( NoSuchFieldError ex ) {
		}
	}
}
