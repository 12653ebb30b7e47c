/*
 * Supplies designer metadata for a popup menu, marked as a preferred container, as two static
 * tables returned unchanged by the overrides.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JPopupMenuBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A small window that pops up and displays a series of choices.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE
	};
	/**
	 * menuKeyListeners carries a since value of "5" alongside hidden. selectionModel is readOnly
	 * and expert but, unlike the menu bar's, not bound. component, margin and subElements are
	 * name-only rows. visible is bound.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "border",
			"expert", Boolean.TRUE },
		{ "borderPainted",
			"shortDescription", "Is the border of the popup menu painted." },
		{ "component" },
		{ "invoker",
			"shortDescription", "The invoking component for the popup menu.",
			"expert", Boolean.TRUE },
		{ "label",
			"shortDescription", "The label for the popup menu.",
			"bound", Boolean.TRUE },
		{ "lightWeightPopupEnabled",
			"shortDescription", "Determines whether lightweight popups are used when possible.",
			"expert", Boolean.TRUE },
		{ "margin" },
		{ "menuKeyListeners",
			"since", "5",
			"hidden", Boolean.TRUE },
		{ "popupMenuListeners",
			"hidden", Boolean.TRUE },
		{ "selectionModel",
			"shortDescription", "The selection model for the popup menu.",
			"expert", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "subElements" },
		{ "visible",
			"shortDescription", "Makes the popup visible.",
			"bound", Boolean.TRUE }
	};

	public JPopupMenuBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the same static rows on every call; callers share them.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
