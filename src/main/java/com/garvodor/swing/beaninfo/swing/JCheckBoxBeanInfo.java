package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * Supplies the design-time description tables for JCheckBox; the property table holds a single
 * row.
 */
public class JCheckBoxBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A component which can be selected or deselected.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * Only borderPaintedFlat is listed, as a bound property with its description.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "borderPaintedFlat", "shortDescription", "Whether the border is painted flat.", "bound", true },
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
