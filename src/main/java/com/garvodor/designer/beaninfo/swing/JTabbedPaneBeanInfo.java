/*
 * Declares fixed design-time metadata for a tabbed pane bean marked as a container. The nested
 * holder class keeps names, descriptions and a local tab layout enumeration, and the property
 * table refers to those constants and to a shared side alignment table. Both overrides return the
 * static arrays unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JTabbedPaneBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A component which provides a tab folder metaphor for displaying one component from a set of components.";

		// properties
		static final String changeListeners = "changeListeners";
		static final String model = "model";
		static final String modelDescription = "The tabbedpane's SingleSelectionModel.";
		static final String selectedComponent = "selectedComponent";
		static final String selectedComponentDescription = "The tabbedpane's selected component.";
		/**
		 * The selectedIndex row is the only one here with "lateSetting" TRUE.
		 */
		static final String selectedIndex = "selectedIndex";
		static final String selectedIndexDescription = "The tabbedpane's selected tab index.";
		/**
		 * tabCount and tabRunCount rows hold only the name, with no attributes.
		 */
		static final String tabCount = "tabCount";
		static final String tabLayoutPolicy = "tabLayoutPolicy";
		static final String tabLayoutPolicyDescription = "The tabbedpane's policy for laying out the tabs.";
		/**
		 * Flat triples of label, int value and source expression; the row adds the
		 * javax.swing.JTabbedPane import that those expressions name.
		 */
		static final Object[] tabLayoutPolicyEnumerationValues = new Object[] {
			"SCROLL", 1, "JTabbedPane.SCROLL_TAB_LAYOUT",
			"WRAP", 0, "JTabbedPane.WRAP_TAB_LAYOUT",
		};
		/**
		 * Its row draws values from SwingConstantTables.SIDE_ALIGNMENTS and adds the
		 * javax.swing.SwingConstants import, unlike tabLayoutPolicy, which uses the local table.
		 */
		static final String tabPlacement = "tabPlacement";
		static final String tabPlacementDescription = "The tabbedpane's tab placement.";
		static final String tabRunCount = "tabRunCount";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.TRUE,
	};

	/**
	 * Returns the shared static array, not a copy.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.changeListeners, "hidden", Boolean.TRUE },
		{ BeaninfoNames.model, "shortDescription", BeaninfoNames.modelDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.selectedComponent, "shortDescription", BeaninfoNames.selectedComponentDescription, "hidden", Boolean.TRUE },
		{ BeaninfoNames.selectedIndex, "shortDescription", BeaninfoNames.selectedIndexDescription, "lateSetting", Boolean.TRUE },
		{ BeaninfoNames.tabCount },
		{ BeaninfoNames.tabLayoutPolicy, "shortDescription", BeaninfoNames.tabLayoutPolicyDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "enumerationValues", BeaninfoNames.tabLayoutPolicyEnumerationValues, "imports", "javax.swing.JTabbedPane" },
		{ BeaninfoNames.tabPlacement, "shortDescription", BeaninfoNames.tabPlacementDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "enumerationValues", SwingConstantTables.SIDE_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
		{ BeaninfoNames.tabRunCount },
	};

	/**
	 * Returns the shared property table; each row is a name followed by key/value pairs.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
