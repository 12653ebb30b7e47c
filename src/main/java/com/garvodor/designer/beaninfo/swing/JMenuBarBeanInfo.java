/*
 * Supplies designer metadata for a menu bar through two static tables that the overrides return
 * unchanged. The bean table flags the menu bar as a preferred container.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JMenuBarBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A container for holding and displaying menus.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE
	};
	/**
	 * helpMenu is hidden, and selectionModel is both bound and readOnly. component, menuCount,
	 * selected and subElements are name-only rows with no attributes.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "border",
			"expert", Boolean.TRUE },
		{ "borderPainted",
			"shortDescription", "Whether the border should be painted.",
			"bound", Boolean.TRUE },
		{ "component" },
		{ "helpMenu",
			"hidden", Boolean.TRUE },
		{ "margin",
			"shortDescription", "The space between the menubar's border and its contents.",
			"bound", Boolean.TRUE },
		{ "menuCount" },
		{ "selected" },
		{ "selectionModel",
			"shortDescription", "The selection model, recording which child is selected.",
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "subElements" }
	};

	public JMenuBarBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the same static rows on every call.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
