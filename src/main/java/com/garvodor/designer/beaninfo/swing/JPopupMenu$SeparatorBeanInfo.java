/*
 * Describes a menu divider and reports every property, and events, as hidden, with no property
 * table at all.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JPopupMenu$SeparatorBeanInfo
	extends BeanInfoBase
{
	/**
	 * Unlike most tables here, this one has no preferred key, only a description and isContainer
	 * set to FALSE.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A divider line for menus.",
		"isContainer", Boolean.FALSE
	};

	public JPopupMenu$SeparatorBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns null rather than an empty table, unlike JRadioButtonBeanInfo, which returns zero
	 * rows.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return (Object[][]) null; }

	@Override
	public boolean isPropertiesHidden() { return true; }
	/**
	 * Ignores propName and answers true for any name, null included.
	 */
	@Override
	public boolean isPropertyHidden( final String propName ) { return true; }

	@Override
	public boolean isEventsHidden() { return true; }
}
