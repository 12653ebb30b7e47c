package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * Supplies the design-time description tables for JColorChooser. The bean-level array is returned
 * by one override and the property table by the other.
 */
public class JColorChooserBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A component that supports selecting a Color.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * Three of the five rows, the chooser panels, preview panel and selection model, are both
	 * hidden and bound. That leaves color as the preferred visible property and dragEnabled as an
	 * expert one.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "chooserPanels", "shortDescription", "An array of different chooser types.", "hidden", true, "bound", true },
		{ "color", "shortDescription", "The current color the chooser is to display.", "preferred", true },
		{ "dragEnabled", "shortDescription", "Determines whether automatic drag handling is enabled.", "expert", true },
		{ "previewPanel", "shortDescription", "The UI component which displays the current color.", "hidden", true, "bound", true },
		{ "selectionModel", "shortDescription", "The model which contains the currently selected color.", "hidden", true, "bound", true },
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
