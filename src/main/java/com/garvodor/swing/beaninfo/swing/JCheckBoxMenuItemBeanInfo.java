package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * Supplies the design-time description tables for JCheckBoxMenuItem through the two inherited-base
 * overrides.
 */
public class JCheckBoxMenuItemBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A menu item which can be selected or deselected.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * The state row is marked hidden and the selected row preferred, so a tool lists selected
	 * instead of state.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "selected", "preferred", true },
		{ "state", "shortDescription", "The selection state of the check box menu item.", "hidden", true },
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
