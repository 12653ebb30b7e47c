/*
 * Declares fixed design-time metadata for a single-line text field bean: a flat bean attribute
 * list and one row per property, built from the holder class constants and a shared horizontal
 * alignment table. Both overrides return the static arrays unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JTextFieldBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A component which allows for the editing of a single line of text.";

		// properties
		static final String action = "action";
		/**
		 * Used by the action row, which marks it expert and bound.
		 */
		static final String actionDescription = "the Action instance connected with this ActionEvent source";
		/**
		 * Has no description; its row sets only hidden TRUE.
		 */
		static final String actionListeners = "actionListeners";
		/**
		 * columns is the one preferred property in this class.
		 */
		static final String columns = "columns";
		static final String columnsDescription = "The number of columns preferred for display.";
		/**
		 * horizontalAlignment uses the shared SwingConstantTables.HORIZONTAL_ALIGNMENTS list. Its row
		 * adds the SwingConstants import to go with it.
		 */
		static final String horizontalAlignment = "horizontalAlignment";
		static final String horizontalAlignmentDescription = "The horizontal alignment of the text.";
		/**
		 * Its row holds only the name, with no attributes.
		 */
		static final String horizontalVisibility = "horizontalVisibility";
		/**
		 * The scrollOffset row is expert but not bound.
		 */
		static final String scrollOffset = "scrollOffset";
		static final String scrollOffsetDescription = "The scroll offset.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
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
		{ BeaninfoNames.action, "shortDescription", BeaninfoNames.actionDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.actionListeners, "hidden", Boolean.TRUE },
		{ BeaninfoNames.columns, "shortDescription", BeaninfoNames.columnsDescription, "preferred", Boolean.TRUE },
		{ BeaninfoNames.horizontalAlignment, "shortDescription", BeaninfoNames.horizontalAlignmentDescription, "bound", Boolean.TRUE, "enumerationValues", SwingConstantTables.HORIZONTAL_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
		{ BeaninfoNames.horizontalVisibility },
		{ BeaninfoNames.scrollOffset, "shortDescription", BeaninfoNames.scrollOffsetDescription, "expert", Boolean.TRUE },
	};

	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
