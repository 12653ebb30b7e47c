/*
 * Declares fixed design-time metadata for a spinner bean: a flat bean attribute list and one row
 * per property, both built from the string constants in the nested holder class. The two overrides
 * return those static tables unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JSpinnerBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A single line input field that lets the user select a number or an object value from an ordered set.";

		// properties
		static final String border = "border";
		/**
		 * Its row sets only hidden TRUE, without a description.
		 */
		static final String changeListeners = "changeListeners";
		static final String editor = "editor";
		static final String editorDescription = "JComponent that displays the current value of the model.";
		/**
		 * The model row is the only one here with notNull TRUE, alongside preferred and bound.
		 */
		static final String model = "model";
		static final String modelDescription = "Model that represents the value of this spinner.";
		/**
		 * nextValue and previousValue have rows that hold only the name, with no attribute pairs
		 * at all.
		 */
		static final String nextValue = "nextValue";
		static final String previousValue = "previousValue";
		/**
		 * The value row is expert and readOnly, so model is this bean's one preferred property.
		 */
		static final String value = "value";
		static final String valueDescription = "The current value of the model.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * Returns the shared static array, not a copy; keys and values alternate in it.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.border, "expert", Boolean.TRUE },
		{ BeaninfoNames.changeListeners, "hidden", Boolean.TRUE },
		{ BeaninfoNames.editor, "shortDescription", BeaninfoNames.editorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.model, "shortDescription", BeaninfoNames.modelDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "notNull", Boolean.TRUE },
		{ BeaninfoNames.nextValue },
		{ BeaninfoNames.previousValue },
		{ BeaninfoNames.value, "shortDescription", BeaninfoNames.valueDescription, "expert", Boolean.TRUE, "readOnly", Boolean.TRUE },
	};

	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
