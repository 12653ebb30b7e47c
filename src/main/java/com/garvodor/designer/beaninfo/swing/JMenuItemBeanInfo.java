/*
 * Supplies designer metadata for a menu item, which is not a container, as static tables returned
 * unchanged by the overrides.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JMenuItemBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "An item which can be selected in a menu.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * There are six rows; the trailing comma adds none. accelerator is the only preferred and
	 * bound entry, while armed and both listener lists are hidden.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "accelerator",
			"shortDescription", "The keystroke combination which will invoke the item's action listeners without navigating the menu hierarchy.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "armed",
			"shortDescription", "Mouse release will fire an action event.",
			"hidden", Boolean.TRUE },
		{ "component" },
		{ "menuDragMouseListeners",
			"hidden", Boolean.TRUE },
		{ "menuKeyListeners",
			"hidden", Boolean.TRUE },
		{ "subElements" },
	};

	public JMenuItemBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
