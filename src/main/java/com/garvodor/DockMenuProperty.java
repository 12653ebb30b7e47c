package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

/**
 * The dock side (or center) of components in a MigLayout container, as a menu property.
 */
class DockMenuProperty
	extends ConstraintMenuProperty<Integer>
{
	DockMenuProperty( FormDesignerPanel designer, FormComponent[] components ) {
		super( designer, components, "Dock", null,
			ConstraintConverter.dockSideOptions, ConstraintConverter.anchorIcons, null, false );
	}

	@Override
	protected Integer getConstraintValue( CC cc, String id ) {
		return ConstraintConverter.getDockSideOrCenter( cc );
	}

	@Override
	protected void setConstraintValue( CC cc, String id, Integer value ) {
		ConstraintConverter.setDockSideOrCenter( cc, value );
	}
}
