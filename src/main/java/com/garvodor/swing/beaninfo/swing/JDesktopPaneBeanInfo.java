/*
 * Supplies the design-time description tables for JDesktopPane. The bean-level array marks it as a
 * container, and the property table describes its drag mode and frame access.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JDesktopPaneBeanInfo
	extends ListBundleBase
{
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A container used to create a multiple-document interface or a virtual desktop.",
		"preferred", true,
		"isContainer", true,
	};

	/**
	 * The dragMode enumerationValues holds two triples (name, int, source string): LIVE is 0 and
	 * OUTLINE is 1, each paired with its JDesktopPane constant. The imports entry names the class
	 * those strings refer to.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "allFrames" },
		{ "desktopManager", "shortDescription", "Desktop manager to handle the internal frames in the desktop pane.", "bound", true, "expert", true },
		{ "dragMode", "shortDescription", "Dragging style for internal frame children.", "bound", true, "enumerationValues", new Object[]{ "LIVE",0,"JDesktopPane.LIVE_DRAG_MODE", "OUTLINE",1,"JDesktopPane.OUTLINE_DRAG_MODE" }, "imports", "javax.swing.JDesktopPane" },
		{ "selectedFrame" },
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
