/*
 * Maps the "dock" entry of a layout constraint (CC) onto ConstraintConverter's dock-side-or-center
 * helpers. The untyped arguments from ConstraintProperty are cast to CC, FormComponent and
 * Integer. A constraint has a dock value only when the helper returns something other than -1.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.CC;

class DockProperty
	extends ConstraintProperty
{
	/**
	 * Create a ConstraintProperty ("dock").
	 */
	DockProperty()
	{
		super ("dock", "Dock", null, null,
			ConstraintConverter.dockSideOptions, ConstraintConverter.anchorIcons);
	}

	@Override
	protected boolean hasValue (Object cc,
		Object component)
	{
		return hasDock ((CC) cc, (FormComponent) component);
	}

	@Override
    protected Object readValue (
        Object cc, Object component)
    {
        return getDockValue ((CC) cc, (FormComponent) component);
    }

	@Override
	protected void writeValue (Object cc, Object value)
	{
		setDockValue ((CC) cc, (Integer) value);
	}

	protected boolean hasDock (
		CC cc,
		FormComponent component)
	{
		// -1 is the helper's answer for neither a dock side nor center.
		return ConstraintConverter.getDockSideOrCenter (cc) != -1;
	}

	protected Integer getDockValue (
	    CC cc, FormComponent component)
	{
		return ConstraintConverter.getDockSideOrCenter (cc);
	}

	protected void setDockValue (
		CC cc, Integer value)
	{
		ConstraintConverter.setDockSideOrCenter (cc, value);
	}
}
