/*
 * Holds JMenu's descriptor data: flat component attributes plus a property table of rows headed by
 * property names, both returned unchanged and uncopied by the two getters.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JMenuBeanInfo extends ListBundleBase
{
	/**
	 * isContainer is true and no containerDelegate is given.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A popup window containing menu items displayed in a menu bar.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.TRUE,
	};
	
	/**
	 * itemCount, menuComponentCount, menuComponents, popupMenu and topLevelMenu are bare names.
	 * menuListeners, popupMenuVisible, selected and tearOff are hidden, popupMenuVisible is also
	 * expert, and delay carries expert alone.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- delay ----
	{
		"delay",
		
		"shortDescription",
		"The delay between menu selection and making the popup menu visible.",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- itemCount ----
	{
		"itemCount",
		
	},
	
	//---- menuComponentCount ----
	{
		"menuComponentCount",
		
	},
	
	//---- menuComponents ----
	{
		"menuComponents",
		
	},
	
	//---- menuListeners ----
	{
		"menuListeners",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- popupMenu ----
	{
		"popupMenu",
		
	},
	
	//---- popupMenuVisible ----
	{
		"popupMenuVisible",
		
		"shortDescription",
		"The popup menu's visibility.",
		
		"hidden",
		Boolean.TRUE,
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- selected ----
	{
		"selected",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- tearOff ----
	{
		"tearOff",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- topLevelMenu ----
	{
		"topLevelMenu",
		
	},
	};
	
	public JMenuBeanInfo()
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
