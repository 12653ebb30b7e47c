/*
 * Declares fixed design-time metadata for a styled text pane bean: a flat bean attribute list and
 * one row per property, taken from the holder class constants. The overrides return the static
 * tables unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JTextPaneBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A text component that can be marked up with attributes that are graphically represented.";

		// properties
		static final String characterAttributes = "characterAttributes";
		/**
		 * characterAttributes, inputAttributes and paragraphAttributes have rows that hold only
		 * the name.
		 */
		static final String inputAttributes = "inputAttributes";
		/**
		 * logicalStyle and styledDocument are the two described rows, and both set only readOnly
		 * TRUE.
		 */
		static final String logicalStyle = "logicalStyle";
		static final String logicalStyleDescription = "The logical style to use for the paragraph at the current caret position.";
		static final String paragraphAttributes = "paragraphAttributes";
		static final String styledDocument = "styledDocument";
		static final String styledDocumentDescription = "The styled text document model.";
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
		{ BeaninfoNames.characterAttributes },
		{ BeaninfoNames.inputAttributes },
		{ BeaninfoNames.logicalStyle, "shortDescription", BeaninfoNames.logicalStyleDescription, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.paragraphAttributes },
		{ BeaninfoNames.styledDocument, "shortDescription", BeaninfoNames.styledDocumentDescription, "readOnly", Boolean.TRUE },
	};

	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
