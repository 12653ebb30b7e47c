/*
 * Describes a multi-selection list component to a bean-aware designer through two static tables,
 * which the two overrides return to the BeanInfoBase machinery. The bean table is a flat run of
 * key/value pairs. The property table has one row per property: its first element is the property
 * name and the remaining elements pair up as attribute key and value. Nothing is computed at run
 * time and no instance holds state, so every instance returns the same two arrays.
 */
package com.garvodor.designer.beaninfo.swing;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import com.garvodor.MessagePropertyEditor;
import com.garvodor.BeanInfoBase;

public class JListBeanInfo
	extends BeanInfoBase
{
	/**
	 * Keys sit at even indexes and values at odd ones: shortDescription at 0 with its text at 1,
	 * preferred at 2 and isContainer at 4, set to FALSE. The flags are boxed Boolean objects, not
	 * primitives.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component which allows for the selection of one or more objects from a list.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * Rows run in alphabetical order of property name, and a row holding only the name, such as
	 * anchorSelectionIndex, carries no attributes. In layoutOrientation and selectionMode,
	 * enumerationValues runs in triples of display name, constant and source text, so three
	 * choices take nine elements. Their imports entry names the class that the source text refers
	 * to. model is flagged notNull, selectedIndex is flagged variableDefault, and
	 * prototypeCellValue is edited through MessagePropertyEditor.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "anchorSelectionIndex" },
		{ "cellRenderer",
			"shortDescription", "The component used to draw the cells.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "dragEnabled",
			"shortDescription", "Determines whether automatic drag handling is enabled.",
			"expert", Boolean.TRUE },
		{ "dropLocation",
			"since", "6" },
		{ "dropMode",
			"since", "6",
			"shortDescription", "The drop mode for this component.",
			"expert", Boolean.TRUE },
		{ "firstVisibleIndex" },
		{ "fixedCellHeight",
			"shortDescription", "Defines a fixed cell height when greater than zero.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "fixedCellWidth",
			"shortDescription", "Defines a fixed cell width when greater than zero.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "lastVisibleIndex" },
		{ "layoutOrientation",
			"shortDescription", "Defines the way list cells are layed out.",
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"VERTICAL", JList.VERTICAL, "JList.VERTICAL",
				"VERTICAL_WRAP", JList.VERTICAL_WRAP, "JList.VERTICAL_WRAP",
				"HORIZONTAL_WRAP", JList.HORIZONTAL_WRAP, "JList.HORIZONTAL_WRAP" },
			"imports", "javax.swing.JList" },
		{ "leadSelectionIndex",
			"shortDescription", "The lead selection index." },
		{ "listSelectionListeners",
			"hidden", Boolean.TRUE },
		{ "maxSelectionIndex" },
		{ "minSelectionIndex" },
		{ "model",
			"shortDescription", "The object that contains the data to be drawn by this JList.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"notNull", Boolean.TRUE },
		{ "preferredScrollableViewportSize" },
		{ "prototypeCellValue",
			"shortDescription", "The cell prototype value, used to compute cell width and height.",
			"bound", Boolean.TRUE,
			"propertyEditorClass", MessagePropertyEditor.class },
		{ "scrollableTracksViewportHeight" },
		{ "scrollableTracksViewportWidth" },
		{ "selectedIndex",
			"shortDescription", "The index of the selected cell.",
			"variableDefault", Boolean.TRUE },
		{ "selectedIndices",
			"shortDescription", "The indices of the selected cells." },
		{ "selectedValue" },
		{ "selectedValues" },
		{ "selectedValuesList",
			"since", "7" },
		{ "selectionBackground",
			"shortDescription", "The background color of selected cells.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "selectionEmpty" },
		{ "selectionForeground",
			"shortDescription", "The foreground color of selected cells.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "selectionMode",
			"shortDescription", "The selection mode.",
			"preferred", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"SINGLE", ListSelectionModel.SINGLE_SELECTION, "ListSelectionModel.SINGLE_SELECTION",
				"SINGLE_INTERVAL", ListSelectionModel.SINGLE_INTERVAL_SELECTION, "ListSelectionModel.SINGLE_INTERVAL_SELECTION",
				"MULTIPLE_INTERVAL", ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, "ListSelectionModel.MULTIPLE_INTERVAL_SELECTION" },
			"imports", "javax.swing.ListSelectionModel" },
		{ "selectionModel",
			"shortDescription", "The selection model, recording which cells are selected.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "valueIsAdjusting",
			"shortDescription", "The data model's isAdjusting property.",
			"readOnly", Boolean.TRUE },
		{ "visibleRowCount",
			"shortDescription", "The preferred number of cells that can be displayed without a scroll bar.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE }
	};

	/**
	 * Holds no state; all data lives in the static fields.
	 */
	public JListBeanInfo() {}

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what every
	 * later caller sees.
	 */
	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the shared table in the same way; the rows and their nested enumerationValues arrays
	 * are shared along with it.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
