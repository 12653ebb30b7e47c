/*
 * Declares fixed design-time metadata for a multi-line text area bean: a flat bean attribute list
 * and one row per property, built from the holder class constants. The two overrides return the
 * static tables unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JTextAreaBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A multi-line area that displays plain text.";

		// properties
		static final String columns = "columns";
		/**
		 * columns and rows are the preferred properties here; neither row sets bound.
		 */
		static final String columnsDescription = "The number of columns preferred for display.";
		/**
		 * Its row holds only the name, with no description or flags.
		 */
		static final String lineCount = "lineCount";
		static final String lineWrap = "lineWrap";
		/**
		 * lineWrap, tabSize and wrapStyleWord rows each pair a description with bound TRUE.
		 */
		static final String lineWrapDescription = "Whether lines should be wrapped if they are too long to fit within the allocated width.";
		static final String rows = "rows";
		static final String rowsDescription = "The number of rows preferred for display.";
		static final String tabSize = "tabSize";
		static final String tabSizeDescription = "The number of characters to expand tabs to.";
		static final String wrapStyleWord = "wrapStyleWord";
		static final String wrapStyleWordDescription = "Should wrapping occur at word boundaries.";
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
		{ BeaninfoNames.columns, "shortDescription", BeaninfoNames.columnsDescription, "preferred", Boolean.TRUE },
		{ BeaninfoNames.lineCount },
		{ BeaninfoNames.lineWrap, "shortDescription", BeaninfoNames.lineWrapDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.rows, "shortDescription", BeaninfoNames.rowsDescription, "preferred", Boolean.TRUE },
		{ BeaninfoNames.tabSize, "shortDescription", BeaninfoNames.tabSizeDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.wrapStyleWord, "shortDescription", BeaninfoNames.wrapStyleWordDescription, "bound", Boolean.TRUE },
	};

	/**
	 * Returns the shared property table.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
