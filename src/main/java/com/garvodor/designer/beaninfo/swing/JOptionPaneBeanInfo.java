/*
 * Supplies designer metadata for a dialog-style option pane as two static tables, which the
 * overrides return unchanged. The bean table is a flat key/value run. Each row of the property
 * table starts with a property name, followed by attribute pairs. Two rows carry enumerated
 * choices built from JOptionPane constants, and one row names an alternate property editor class.
 * Every instance shares the same arrays.
 */
package com.garvodor.designer.beaninfo.swing;

import javax.swing.JOptionPane;
import com.garvodor.MessagePropertyEditor;
import com.garvodor.BeanInfoBase;

/**
 * Has no instance state; the constructor and both overrides only expose the static fields.
 */
public class JOptionPaneBeanInfo
	extends BeanInfoBase
{
	/**
	 * Keys sit at even indexes and values at odd ones; the pane is marked preferred and
	 * isContainer is FALSE.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component which implements standard dialog box controls.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * initialValue, inputValue, value and initialSelectionValue are bound yet flagged read-only.
	 * message uses the text editor MessagePropertyEditor, though JOptionPane takes any Object.
	 * messageType and optionType list triples of display name, JOptionPane constant and source
	 * text, with javax.swing.JOptionPane as the import that text needs. Rows holding only a name,
	 * such as maxCharactersPerLineCount, get no extra attributes.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "icon",
			"shortDescription", "The option pane's type icon.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "initialSelectionValue",
			"shortDescription", "The option pane's initial selection value object.",
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "initialValue",
			"shortDescription", "The option pane's initial value object.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "inputValue",
			"shortDescription", "The option pane's input value object.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "maxCharactersPerLineCount" },
		{ "message",
			"shortDescription", "The optionpane's message object.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"propertyEditorClass", MessagePropertyEditor.class },
		{ "messageType",
			"shortDescription", "The option pane's message type.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"PLAIN", JOptionPane.PLAIN_MESSAGE, "JOptionPane.PLAIN_MESSAGE",
				"ERROR", JOptionPane.ERROR_MESSAGE, "JOptionPane.ERROR_MESSAGE",
				"INFORMATION", JOptionPane.INFORMATION_MESSAGE, "JOptionPane.INFORMATION_MESSAGE",
				"WARNING", JOptionPane.WARNING_MESSAGE, "JOptionPane.WARNING_MESSAGE",
				"QUESTION", JOptionPane.QUESTION_MESSAGE, "JOptionPane.QUESTION_MESSAGE" },
			"imports", "javax.swing.JOptionPane" },
		{ "optionType",
			"shortDescription", "The option pane's option type.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"DEFAULT", JOptionPane.DEFAULT_OPTION, "JOptionPane.DEFAULT_OPTION",
				"YES_NO", JOptionPane.YES_NO_OPTION, "JOptionPane.YES_NO_OPTION",
				"YES_NO_CANCEL", JOptionPane.YES_NO_CANCEL_OPTION, "JOptionPane.YES_NO_CANCEL_OPTION",
				"OK_CANCEL", JOptionPane.OK_CANCEL_OPTION, "JOptionPane.OK_CANCEL_OPTION" },
			"imports", "javax.swing.JOptionPane" },
		{ "options",
			"shortDescription", "The option pane's options objects.",
			"bound", Boolean.TRUE },
		{ "selectionValues",
			"shortDescription", "The option pane's selection values.",
			"bound", Boolean.TRUE },
		{ "value",
			"shortDescription", "The option pane's value object.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"readOnly", Boolean.TRUE },
		{ "wantsInput",
			"shortDescription", "Flag which allows the user to input a value.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE }
	};

	/**
	 * Does nothing, since all data is static.
	 */
	public JOptionPaneBeanInfo() {}

	/**
	 * Returns the shared array itself, so writes into it affect all callers.
	 */
	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * messageType's enumerationValues holds fifteen elements for five choices and optionType's
	 * holds twelve for four. Adding a choice means adding all three parts, or every later triple
	 * falls out of step. The returned table is shared like the bean array.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
