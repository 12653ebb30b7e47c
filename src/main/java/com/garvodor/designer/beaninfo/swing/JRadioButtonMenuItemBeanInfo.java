/*
 * Supplies designer metadata for a radio button menu item, with a single property override.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JRadioButtonMenuItemBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component within a group of menu items which can be selected.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * The one row only marks selected as preferred; the trailing comma adds no row.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "selected",
			"preferred", Boolean.TRUE },
	};

	public JRadioButtonMenuItemBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
