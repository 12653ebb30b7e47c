/*
 * Maps a grid cell position and span onto two named integer properties of layout constraints, with
 * defaults for the null case.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

public class DualIntProperty
	implements GridAccessor
{
	private final String xProperty;
	private final String yProperty;
	private final int defaultX;

	public DualIntProperty( String xProperty, String yProperty, int defaultValue ) {
		this.xProperty = xProperty;
		this.yProperty = yProperty;
		defaultX = defaultValue;
	}

	@Override
	public int getCellX( FormLayoutConstraints constraints ) {
		// Null constraints give the default position, and the span falls back to 1 in the same
		// case.
		return (constraints == null)
			? defaultX
			: constraints.getPropertyInt( xProperty, defaultX );
	}

	@Override
	public int getSpan( FormLayoutConstraints constraints ) {
		return (constraints == null)
			? 1
			: constraints.getPropertyInt( yProperty, 1 );
	}

	@Override
	public void setCellX( FormLayoutConstraints constraints, int gridx ) {
		// The default is passed along with the value; the setters need non-null constraints.
		constraints.setPropertyInt( xProperty, gridx, defaultX );
	}

	@Override
	public void setSpan( FormLayoutConstraints constraints, int span ) {
		constraints.setPropertyInt( yProperty, span, 1 );
	}

	/**
	 * Reports the default position, not a default span.
	 */
	@Override
	public int getDefaultSize() {
		return defaultX;
	}
}
