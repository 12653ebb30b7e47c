/*
 * Supplies designer metadata for a plain lightweight container as two static tables returned by
 * the overrides.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JPanelBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A generic lightweight container.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE
	};
	/**
	 * Only two rows, and both just move enabled and font to expert.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "enabled",
			"expert", Boolean.TRUE },
		{ "font",
			"expert", Boolean.TRUE }
	};

	public JPanelBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
