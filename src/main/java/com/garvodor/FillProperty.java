package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.LC;

/**
 * The fill of MigLayout containers (layout constraints "fillx", "filly", "fill"): 0 none,
 * 1 X, 2 Y, 3 both, as ConstraintConverter.fillOptions lists them.
 */
class FillProperty
	extends MigLayoutConstraintProperty<Integer>
{
	FillProperty( FormDesignerPanel designer, FormComponent[] containers, String name ) {
		super( designer, containers, name, "fill", ConstraintConverter.fillOptions, null, null, false ); //NON-NLS
	}

	@Override
	protected Integer readValue( LC lc, String propertyName ) {
		return (lc.isFillX() ? 1 : 0) | (lc.isFillY() ? 2 : 0);
	}

	@Override
	protected void writeValue( LC lc, String propertyName, Integer value ) {
		int fill = (value != null) ? value : 0;
		lc.setFillX( (fill & 1) != 0 );
		lc.setFillY( (fill & 2) != 0 );
	}
}
