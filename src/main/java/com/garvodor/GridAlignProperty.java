package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * Horizontal or vertical alignment of a component in its MigLayout cell; a growing component
 * shows as "Fill".
 */
class GridAlignProperty
	extends ConstraintProperty<Object>
{
	private final boolean horizontal;

	GridAlignProperty( boolean horizontal, Object[] alignOptions, String[] iconNames ) {
		super( horizontal ? "alignX" : "alignY", horizontal ? "Align X" : "Align Y", null, null,
			alignOptions, iconNames );
		this.horizontal = horizontal;
	}

	@Override
	protected Object readValue( CC cc, FormComponent component ) {
		return ConstraintConverter.getDimAlign( cc, horizontal );
	}

	@Override
	protected void writeValue( CC cc, Object value ) {
		ConstraintConverter.setDimAlign( cc, horizontal, value );
	}
}
