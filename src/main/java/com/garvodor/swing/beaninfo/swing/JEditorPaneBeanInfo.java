package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * Supplies the design-time description tables for JEditorPane through the two inherited-base
 * overrides.
 */
public class JEditorPaneBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A text component to edit various types of content.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * editorKit is bound and readOnly, page is expert and bound, and the hyperlink listener array
	 * is hidden.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "contentType", "shortDescription", "The type of content." },
		{ "editorKit", "shortDescription", "The currently installed kit for handling content.", "expert", true, "bound", true, "readOnly", true },
		{ "hyperlinkListeners", "hidden", true },
		{ "page", "shortDescription", "The URL used to set content.", "expert", true, "bound", true },
	};

	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
