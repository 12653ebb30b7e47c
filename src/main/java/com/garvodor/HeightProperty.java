package com.garvodor;

import net.miginfocom.layout.DimConstraint;

/**
 * A JavaBeans property for the height CC keyword.
 */
class HeightProperty
	extends BoundSizeProperty
{
	HeightProperty() {
		super( "height", "Height", false );
	}

	@Override
	protected DimConstraint getDimConstraint( net.miginfocom.layout.CC cc ) {
		// Height maps to the vertical dimension constraint of the CC.
		return cc.getVertical();
	}
}
