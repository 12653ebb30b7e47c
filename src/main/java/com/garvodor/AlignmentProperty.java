/*
 * Maps one container constraint property onto MigLayout's layout constraints. One class serves
 * both axes: the flag fixed at construction picks alignX or alignY as the property name, the
 * display name, and the LC getter and setter.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;
import net.miginfocom.layout.UnitValue;

/**
 * Horizontal or vertical alignment of the whole grid in its container (MigLayout LC alignx/aligny).
 */
class AlignmentProperty
	extends MigContainerConstraintsProperty<UnitValue>
{
	private final boolean horizontal;

	AlignmentProperty( boolean horizontal, Object[] tagValues, String[] iconNames ) {
		super( horizontal ? "alignX" : "alignY", //NON-NLS
			horizontal ? "Horizontal Alignment" : "Vertical Alignment", //NON-NLS
			null, null, tagValues, iconNames );
		this.horizontal = horizontal;
	}

	@Override
	protected UnitValue readValue( LC lc, FormContainer container ) {
		return horizontal ? lc.getAlignX() : lc.getAlignY();
	}

	@Override
	protected void writeValue( LC lc, UnitValue value ) {
		// Reads and writes branch on the same flag, so a value is always written back to the axis
		// it was read from.
		if( horizontal )
			lc.setAlignX( value );
		else
			lc.setAlignY( value );
	}
}
