/*
 * Holds JMenuItem's descriptor data: flat component attributes plus a property table of rows
 * headed by property names, both returned by reference from the getters.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JMenuItemBeanInfo extends ListBundleBase
{
	/**
	 * isContainer is false here, unlike JMenu's descriptor.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"An item which can be selected in a menu.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.FALSE
	};
	
	/**
	 * accelerator is the only preferred row. armed and both listener rows are hidden, while
	 * component and subElements carry only their names.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- accelerator ----
	{
		"accelerator",
		
		"shortDescription",
		"The keystroke combination which will invoke the item's action listeners without navigating the menu hierarchy.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- armed ----
	{
		"armed",
		
		"shortDescription",
		"Mouse release will fire an action event.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- component ----
	{
		"component",
		
	},
	
	//---- menuDragMouseListeners ----
	{
		"menuDragMouseListeners",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- menuKeyListeners ----
	{
		"menuKeyListeners",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- subElements ----
	{
		"subElements",
		
	},
	};
	
	public JMenuItemBeanInfo()
	{
	}
	
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
