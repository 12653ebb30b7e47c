/*
 * Declares fixed design-time metadata for a two-state button bean: a three-entry bean attribute
 * list and a single property row that marks selected as preferred, both returned unchanged by the
 * overrides.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JToggleButtonBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "An implementation of a two-state button.";

		// properties
		static final String selected = "selected";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * Returns the shared static array, not a copy.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.selected, "preferred", Boolean.TRUE },
	};

	/**
	 * The only row holds selected with preferred TRUE and no description.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
