/*
 * Exposes the MiG layout LC fill setting as a container constraints property named "fill", using
 * ConstraintConverter's fill options and icons. The generic hasValue, readValue and writeValue
 * overrides cast their Object arguments to LC, FormContainer and Integer, then delegate to typed
 * helpers.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

class FillPropertyHandler
	extends MigContainerConstraintsProperty
{
	FillPropertyHandler() {
		super("fill", "Fill", null, null, ConstraintConverter.fillOptions, ConstraintConverter.fillIcons);
	}

	protected Integer getFillValue(net.miginfocom.layout.LC value, FormContainer container) {
		return ConstraintConverter.getFillFlags(value);
	}

	protected void setFillValue(net.miginfocom.layout.LC value, Integer lc) {
		ConstraintConverter.setFillFlags(value, lc);
	}

	/**
	 * The property counts as set when fill is on for either axis, even if only one of the two is.
	 */
	protected boolean isFilling(net.miginfocom.layout.LC lc, FormContainer container) {
		return lc.isFillX() || lc.isFillY();
	}

	@Override
	protected boolean hasValue(Object lc, Object container) {
		return isFilling((net.miginfocom.layout.LC) lc, (FormContainer) container);
	}

	@Override
	protected void writeValue(Object lc, Object integer) {
		setFillValue((net.miginfocom.layout.LC) lc, (Integer) integer);
	}

	@Override
	protected Object readValue(Object lc, Object container) {
		return getFillValue((net.miginfocom.layout.LC) lc, (FormContainer) container);
	}
}
