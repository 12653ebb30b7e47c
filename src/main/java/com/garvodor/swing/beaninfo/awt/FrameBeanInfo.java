/*
 * Gives design-time metadata for java.awt.Frame. getValuesArray returns the bean-level key/value
 * pairs, and getValueTable returns one row per property. Both return the static arrays directly.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.ListBundleBase;

/**
 * BeanInfo for {@code java.awt.Frame}.
 */
@SuppressWarnings("all")
public class FrameBeanInfo
	extends ListBundleBase
{
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorData;
	}

	@Override
	public Object[][] getValueTable() {
		return propertyData;
	}

	/**
	 * Alternating keys and values for the bean itself. Every value must follow its key, so entries
	 * are added in pairs.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A toplevel window which can be minimized to an icon.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
	};

	/**
	 * extendedState and state are flagged readOnly and menuBar is flagged hidden. cursorType is a
	 * row with only a name and no attributes.
	 */
	private static final Object[][] propertyData = {
		{ "cursorType", },
		{ "extendedState", "shortDescription", "The state of this frame.", "readOnly", Boolean.TRUE, },
		{ "iconImage", "shortDescription", "The image to be displayed in the minimized icon for this frame.", "preferred", Boolean.TRUE, },
		{ "maximizedBounds", "shortDescription", "The maximized bounds for this frame.", "expert", Boolean.TRUE, },
		{ "menuBar", "hidden", Boolean.TRUE, },
		{ "resizable", "shortDescription", "Whether this frame is resizable by the user.", },
		{ "state", "readOnly", Boolean.TRUE, },
		{ "title", "shortDescription", "The title of the dialog.", "preferred", Boolean.TRUE, },
		{ "undecorated", "shortDescription", "Whether this dialog is undecorated.", "expert", Boolean.TRUE, },
	};
}
