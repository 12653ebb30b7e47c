package com.garvodor;

/**
 * Measuring unit options.
 */
public enum MeasureUnit
{
	/**
	 * Regular pixels
	 */
	PIXEL,

	/**
	 * Logical pixels
	 */
	LPIXEL,

	/**
	 * Dialog Layout Unit
	 */
	DLU,

	/**
	 * 1/72 inch
	 */
	POINT,

	/**
	 * millimeter
	 */
	MM,

	/**
	 * centimeter
	 */
	CM,

	/**
	 * inch
	 */
	INCH

}
