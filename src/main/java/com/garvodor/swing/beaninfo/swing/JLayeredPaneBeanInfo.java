/*
 * Gives JLayeredPane component-level descriptor data and an empty property table, so no
 * per-property attributes are declared.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JLayeredPaneBeanInfo extends ListBundleBase
{
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A container that adds depth, allowing components to overlap each other.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.TRUE,
	};
	
	/**
	 * Has zero rows, yet getValueTable still returns this non-null array.
	 */
	private static final Object[][] propertyDescriptorValues = {
	
	};
	
	public JLayeredPaneBeanInfo()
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
