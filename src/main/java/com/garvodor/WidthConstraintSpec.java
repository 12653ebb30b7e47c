/*
 * Maps the "width" bound-size property onto MiGLayout's horizontal component dimension constraint.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;

class WidthConstraintSpec
	extends BoundSizeProperty
{
	WidthConstraintSpec() {
		super("width", "Width", true);
	}

	@Override
	protected DimConstraint getDimConstraint(net.miginfocom.layout.CC cc) {
		return cc.getHorizontal();
	}
}
