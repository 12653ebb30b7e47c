/*
 * Holds JMenuBar's descriptor data as a flat component attribute list and a property table whose
 * rows begin with a property name. Both getters return the static arrays directly.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JMenuBarBeanInfo extends ListBundleBase
{
	/**
	 * isContainer is true but, unlike the frame classes, no containerDelegate entry is given.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A container for holding and displaying menus.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.TRUE,
	};
	
	/**
	 * component, menuCount, selected and subElements carry only a name. selectionModel is both
	 * bound and readOnly, and helpMenu is hidden.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- border ----
	{
		"border",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- borderPainted ----
	{
		"borderPainted",
		
		"shortDescription",
		"Whether the border should be painted.",
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- component ----
	{
		"component",
		
	},
	
	//---- helpMenu ----
	{
		"helpMenu",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- margin ----
	{
		"margin",
		
		"shortDescription",
		"The space between the menubar's border and its contents.",
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- menuCount ----
	{
		"menuCount",
		
	},
	
	//---- selected ----
	{
		"selected",
		
	},
	
	//---- selectionModel ----
	{
		"selectionModel",
		
		"shortDescription",
		"The selection model, recording which child is selected.",
		
		"bound",
		Boolean.TRUE,
		
		"readOnly",
		Boolean.TRUE,
		
	},
	
	//---- subElements ----
	{
		"subElements",
		
	},
	};
	
	public JMenuBarBeanInfo()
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
