/*
 * Supplies the JavaBeans descriptor data for JWindow as flat key/value arrays, which are handed
 * out through the two ListBundleBase overrides below.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * BeanInfo for {@link javax.swing.JWindow}.
 */
public class JWindowBeanInfo
	extends ListBundleBase
{
	/**
	 * Alternating key/value pairs; containerDelegate names getContentPane as the getter whose
	 * result receives added child components.
	 */
	private final static Object[] beanDescriptorAttributes = {
		"shortDescription", "A toplevel window which has no system border or controls.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
		"containerDelegate", "getContentPane",
	};

	/**
	 * Each row starts with a property name followed by key/value pairs; all five properties are
	 * hidden, and only transferHandler carries since and bound.
	 */
	private final static Object[][] propertyDescriptorAttributes = {
		{
			"contentPane",
			"shortDescription", "The client area of the window where child components are normally inserted.",
			"hidden", Boolean.TRUE,
		},
		{
			"glassPane",
			"shortDescription", "A transparent pane used for menu rendering.",
			"hidden", Boolean.TRUE,
		},
		{
			"layeredPane",
			"shortDescription", "The pane which holds the various window layers.",
			"hidden", Boolean.TRUE,
		},
		{
			"rootPane",
			"shortDescription", "the RootPane object for this window.",
			"hidden", Boolean.TRUE,
		},
		{
			"transferHandler",
			"since", "6",
			"shortDescription", "Mechanism for transfer of data into the component.",
			"hidden", Boolean.TRUE,
			"bound", Boolean.TRUE,
		},
	};

	@Override
	public Object[] getValuesArray() {
		// Returns the static array itself, so a caller's edits would be seen by every later call.
		return beanDescriptorAttributes;
	}

	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorAttributes;
	}
}
