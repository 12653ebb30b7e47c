/*
 * Holds JFrame's descriptor data: component-level attributes as one flat key/value array, and
 * per-property attributes as a table of rows, each headed by a property name. Both overrides hand
 * back the static arrays themselves rather than copies, so every instance and every call share
 * them.
 */
package com.garvodor.swing.beaninfo.swing;

import javax.swing.WindowConstants;
import com.garvodor.ListBundleBase;

public class JFrameBeanInfo extends ListBundleBase
{
	/**
	 * containerDelegate names getContentPane alongside isContainer true, pointing child placement
	 * at the frame's content pane.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A toplevel window which can be minimized to an icon.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.TRUE,
		
		"containerDelegate",
		"getContentPane",
	};
	
	/**
	 * Every pane row, JMenuBar and transferHandler are flagged hidden, while defaultCloseOperation
	 * is preferred and bound. Its enumerationValues come in threes of label, WindowConstants
	 * Integer and source text, with four choices here.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- JMenuBar ----
	{
		"JMenuBar",
		
		"shortDescription",
		"The menubar for accessing pulldown menus from this frame.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- contentPane ----
	{
		"contentPane",
		
		"shortDescription",
		"The client area of the frame where child components are normally inserted.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- defaultCloseOperation ----
	{
		"defaultCloseOperation",
		
		"shortDescription",
		"The frame's default close operation.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		new Object[] {
			"DO_NOTHING", Integer.valueOf( WindowConstants.DO_NOTHING_ON_CLOSE ), "WindowConstants.DO_NOTHING_ON_CLOSE",
			"HIDE", Integer.valueOf( WindowConstants.HIDE_ON_CLOSE ), "WindowConstants.HIDE_ON_CLOSE",
			"DISPOSE", Integer.valueOf( WindowConstants.DISPOSE_ON_CLOSE ), "WindowConstants.DISPOSE_ON_CLOSE",
			"EXIT", Integer.valueOf( WindowConstants.EXIT_ON_CLOSE ), "WindowConstants.EXIT_ON_CLOSE",
		},
		
		"imports",
		"javax.swing.WindowConstants",
		
	},
	
	//---- glassPane ----
	{
		"glassPane",
		
		"shortDescription",
		"A transparent pane used for menu rendering.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- layeredPane ----
	{
		"layeredPane",
		
		"shortDescription",
		"The pane that holds the various frame layers.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- rootPane ----
	{
		"rootPane",
		
		"shortDescription",
		"the RootPane object for this frame.",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- transferHandler ----
	{
		"transferHandler",
		
		"since",
		"6",
		
		"shortDescription",
		"Mechanism for transfer of data into the component.",
		
		"hidden",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	};
	
	public JFrameBeanInfo()
	{
	}
	
	/**
	 * Returns the shared array itself; a caller that edits it alters it for all later calls.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
