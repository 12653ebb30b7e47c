/*
 * Supplies designer metadata for a menu as static tables returned unchanged by the two overrides.
 * The bean table marks it as a container.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JMenuBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A popup window containing menu items displayed in a menu bar.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE
	};
	/**
	 * The trailing comma after topLevelMenu adds no row, so the table holds ten entries.
	 * popupMenuVisible is both hidden and expert, and menuListeners, selected and tearOff are
	 * hidden.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "delay",
			"shortDescription", "The delay between menu selection and making the popup menu visible.",
			"expert", Boolean.TRUE },
		{ "itemCount" },
		{ "menuComponentCount" },
		{ "menuComponents" },
		{ "menuListeners",
			"hidden", Boolean.TRUE },
		{ "popupMenu" },
		{ "popupMenuVisible",
			"shortDescription", "The popup menu's visibility.",
			"hidden", Boolean.TRUE, "expert", Boolean.TRUE },
		{ "selected",
			"hidden", Boolean.TRUE },
		{ "tearOff",
			"hidden", Boolean.TRUE },
		{ "topLevelMenu" },
	};

	public JMenuBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
