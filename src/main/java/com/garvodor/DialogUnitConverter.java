/*
 * Converts pixel counts for one component into the units of the JGoodies Forms layout, using that
 * component's dialog-unit metrics and the screen resolution of its toolkit.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * Utility methods for converting pixels to dialog units, inches, centimeters,
 * millimeters and points.
 */
class DialogUnitConverter 
{
	private static final int POINTS_PER_INCH = 72;

	private final Component component;
	private final int dluXPixels;
	private final int dluYPixels;
	
	DialogUnitConverter( Component component ) {
		this.component = component;
		// The pixel size of 1000 dialog units is measured once, at construction; the large count
		// keeps precision for the later division.
		dluXPixels = Sizes.dialogUnitXAsPixel( 1000, component );
		dluYPixels = Sizes.dialogUnitYAsPixel( 1000, component );
	}

	/**
	 * Metric and inch results are rounded: millimeters to whole numbers, centimeters to 0.1 and
	 * inches to 0.05; for example, 100 px at 96 dpi is 1.0417 in, giving round(20.83) / 20 = 1.05.
	 * An unknown unit throws IllegalArgumentException.
	 */
	double fromPixels( int value, ConstantSize.Unit unit ) {
		if( unit == ConstantSize.PIXEL )
			return value;
		if( unit == ConstantSize.DLUX )
			return pixelsToDluX( value );
		if( unit == ConstantSize.DLUY )
			return pixelsToDluY( value );
		if( unit == ConstantSize.POINT )
			return toPoints( value );
		if( unit == ConstantSize.MILLIMETER )
			return Math.round( toMillimeters( value ) );
		if( unit == ConstantSize.CENTIMETER )
			return Math.round( toCentimeters( value ) * 10 ) / 10.0;
		if( unit == ConstantSize.INCH )
			return Math.round( toInches( value ) * 20 ) / 20.0;
		throw new IllegalArgumentException();
	}

	double toInches( int pixels ) {
		return (double) pixels / getScreenResolution();
	}

	double toMillimeters( int pixels ) {
		return ((double) pixels * 254.0) / (getScreenResolution() * 10);
	}

	double toCentimeters( int pixels ) {
		return ((double) pixels * 254.0) / (getScreenResolution() * 100);
	}

	int toPoints( int pixels ) {
		// Integer division truncates: 10 px at 96 dpi gives 720 / 96 = 7 points.
		return pixels * POINTS_PER_INCH / getScreenResolution();
	}

	int pixelsToDluX( int pixels ) {
		// The factors of 4 cancel, leaving pixels times 1000 divided by the pixel width of 1000
		// units, rounded.
		return (int) Math.round( ((double)(pixels * 1000 * 4)) / (dluXPixels * 4) );
	}

	int pixelsToDluY( int pixels ) {
		return (int) Math.round( ((double)(pixels * 1000 * 8)) / (dluYPixels * 8) );
	}

	private int getScreenResolution() {
		Toolkit toolkit = component.getToolkit();
		// Falls back to the default toolkit when the component has none.
		if( toolkit == null )
			toolkit = Toolkit.getDefaultToolkit();
		return toolkit.getScreenResolution();
	}
}
