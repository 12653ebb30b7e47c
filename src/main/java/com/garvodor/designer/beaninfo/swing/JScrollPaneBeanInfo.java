/*
 * Supplies designer metadata for a scrolling container through two static tables returned
 * unchanged by the overrides. The bean table, besides marking it a container, names a delegate
 * method through containerDelegate. The property table lists the pane's child parts and its two
 * scrollbar policies. Nothing is computed per instance.
 */
package com.garvodor.designer.beaninfo.swing;

import javax.swing.ScrollPaneConstants;
import com.garvodor.BeanInfoBase;

public class JScrollPaneBeanInfo
	extends BeanInfoBase
{
	/**
	 * The value of containerDelegate is the string "getViewport", the name of JScrollPane's
	 * viewport getter, placed as the last key/value pair.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A specialized container that manages a viewport, optional scrollbars and headers.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
		"containerDelegate", "getViewport"
	};
	/**
	 * columnHeader, horizontalScrollBar, rowHeader, verticalScrollBar and viewport are each
	 * expert, bound and readOnly. Each policy row holds three triples, nine elements, but
	 * horizontal uses the HORIZONTAL_SCROLLBAR constants and vertical uses the VERTICAL_SCROLLBAR
	 * ones, so the rows are not interchangeable. validateRoot is hidden, and the trailing comma
	 * after wheelScrollingEnabled adds no row.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "background",
			"expert", Boolean.TRUE },
		{ "border",
			"expert", Boolean.TRUE },
		{ "columnHeader",
			"shortDescription", "The column header child for this scrollpane ",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "font",
			"expert", Boolean.TRUE },
		{ "foreground",
			"expert", Boolean.TRUE },
		{ "horizontalScrollBar",
			"shortDescription", "The horizontal scrollbar.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "horizontalScrollBarPolicy",
			"shortDescription", "The scrollpane scrollbar policy ",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"AS_NEEDED", ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED, "ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED",
				"NEVER", ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, "ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER",
				"ALWAYS", ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS, "ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS" },
			"imports", "javax.swing.ScrollPaneConstants" },
		{ "rowHeader",
			"shortDescription", "The row header child for this scrollpane",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "validateRoot",
			"hidden", Boolean.TRUE },
		{ "verticalScrollBar",
			"shortDescription", "The vertical scrollbar.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "verticalScrollBarPolicy",
			"shortDescription", "The scrollpane vertical scrollbar policy ",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"AS_NEEDED", ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, "ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED",
				"NEVER", ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, "ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER",
				"ALWAYS", ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, "ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS" },
			"imports", "javax.swing.ScrollPaneConstants" },
		{ "viewport",
			"shortDescription", "The viewport child for this scrollpane",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "viewportBorder",
			"shortDescription", "The border around the viewport.",
			"bound", Boolean.TRUE },
		{ "viewportBorderBounds" },
		{ "wheelScrollingEnabled",
			"shortDescription", "Flag for enabling/disabling mouse wheel scrolling",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
	};

	/**
	 * Does nothing, since all data is static.
	 */
	public JScrollPaneBeanInfo() {}

	/**
	 * Returns the shared array itself, so writes into it affect every caller.
	 */
	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the shared property rows, nested enumeration arrays included.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
