/*
 * Supplies designer metadata for a selectable radio button, which is not a container, and adds no
 * property attributes.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JRadioButtonBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component which can display it's state as selected or deselected.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * Has zero rows: the table is empty, not null, unlike the popup separator's.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
	};

	public JRadioButtonBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
