/*
 * Describes JFormattedTextField for design-time tools through two static arrays: a flat key/value
 * list for the component itself, and a table with one row per property. Each row starts with the
 * property name, followed by alternating attribute keys and values. getValuesArray and
 * getValueTable are the overrides ListBundleBase declares, and they return these arrays as they
 * are.
 */
package com.garvodor.swing.beaninfo.swing;

import javax.swing.JFormattedTextField;
import com.garvodor.ListBundleBase;

public class JFormattedTextFieldBeanInfo extends ListBundleBase
{
	/**
	 * Keys sit at even indexes and each value at the next index, so adding an entry means adding
	 * both halves in that order.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A component which allows for the editing of a formatted single line of text.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.FALSE
	};
	
	/**
	 * enumerationValues is read in threes: a display label, the Integer constant, and the source
	 * text for that constant, whose class the imports entry names. editValid carries nothing
	 * beyond its name.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- editValid ----
	{
		"editValid",
		
	},
	
	//---- focusLostBehavior ----
	{
		"focusLostBehavior",
		
		"shortDescription",
		"Behavior when component loses focus.",
		
		"enumerationValues",
		new Object[] {
			"PERSIST", 		Integer.valueOf( JFormattedTextField.PERSIST ), 			"JFormattedTextField.PERSIST",
			"COMMIT_OR_REVERT", 	Integer.valueOf( JFormattedTextField.COMMIT_OR_REVERT ), 	"JFormattedTextField.COMMIT_OR_REVERT",
			"COMMIT", 			Integer.valueOf( JFormattedTextField.COMMIT ), 				"JFormattedTextField.COMMIT",
			"REVERT", 			Integer.valueOf( JFormattedTextField.REVERT ), 				"JFormattedTextField.REVERT",
		},
		
		"imports",
		"javax.swing.JFormattedTextField",
		
	},
	
	//---- formatter ----
	{
		"formatter",
		
		"shortDescription",
		"TextFormatter, responsible for formatting the current value.",
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- formatterFactory ----
	{
		"formatterFactory",
		
		"shortDescription",
		"AbstractFormatterFactory, responsible for returning an AbstractFormatter that can format the current value.",
		
		"bound",
		Boolean.TRUE,
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- value ----
	{
		"value",
		
		"shortDescription",
		"The value to be formatted.",
		
		"bound",
		Boolean.TRUE,
		
		"readOnly",
		Boolean.TRUE,
		
	},
	};
	
	public JFormattedTextFieldBeanInfo()
	{
	}
	
	/**
	 * Returns the shared static array itself rather than a copy, so a caller that changes it
	 * changes it for every later call.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
