/*
 * Supplies the design-time description tables for JButton through the two overrides of its
 * inherited base. It lists only the button-specific properties plus a few rows that set a single
 * flag.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JButtonBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "An implementation of a \"push\" button.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * Rows can set just one flag with no description; for example, icon is only marked preferred
	 * and selected only expert.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "defaultButton", "shortDescription", "Whether or not this button is the default button." },
		{ "defaultCapable", "shortDescription", "Whether or not this button can be the default button.", "expert", true, "bound", true },
		{ "icon", "preferred", true },
		{ "selected", "expert", true },
	};

	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
