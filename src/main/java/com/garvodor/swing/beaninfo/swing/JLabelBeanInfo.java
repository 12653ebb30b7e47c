/*
 * Holds JLabel's descriptor data: component attributes as flat key/value pairs, and a property
 * table of rows headed by property names. Besides plain flags, some rows name a property editor
 * class or reuse enumeration tables from SwingConstantTables. Those classes must therefore be
 * present for this one to initialize. Both getters return the static arrays without copying.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.MnemonicIndexEditor;
import com.garvodor.SwingConstantTables;
import com.garvodor.CharPropertyEditor;
import com.garvodor.ListBundleBase;

public class JLabelBeanInfo extends ListBundleBase
{
	/**
	 * isContainer false marks a label as taking no child components.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A component that displays a short string and an icon.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.FALSE
	};
	
	/**
	 * propertyEditorClass gives displayedMnemonic CharPropertyEditor and displayedMnemonicIndex
	 * MnemonicIndexEditor. horizontalAlignment and horizontalTextPosition share the
	 * HORIZONTAL_ALIGNMENTS table, while the two vertical rows share VERTICAL_ALIGNMENTS, each
	 * with a javax.swing.SwingConstants import. icon, labelFor and text are the only rows marked
	 * preferred, and border carries only expert.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- border ----
	{
		"border",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- disabledIcon ----
	{
		"disabledIcon",
		
		"shortDescription",
		"The icon to display if the label is disabled.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- displayedMnemonic ----
	{
		"displayedMnemonic",
		
		"shortDescription",
		"The mnemonic keycode.",
		
		"bound",
		Boolean.TRUE,
		
		"propertyEditorClass",
		CharPropertyEditor.class,
		
	},
	
	//---- displayedMnemonicIndex ----
	{
		"displayedMnemonicIndex",
		
		"shortDescription",
		"The index into the String to draw the keyboard character mnemonic at.",
		
		"bound",
		Boolean.TRUE,
		
		"propertyEditorClass",
		MnemonicIndexEditor.class,
		
	},
	
	//---- horizontalAlignment ----
	{
		"horizontalAlignment",
		
		"shortDescription",
		"The alignment of the label's content along the X axis.",
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		SwingConstantTables.HORIZONTAL_ALIGNMENTS,
		
		"imports",
		"javax.swing.SwingConstants",
		
	},
	
	//---- horizontalTextPosition ----
	{
		"horizontalTextPosition",
		
		"shortDescription",
		"The horizontal position of the label's text, relative to its image.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		SwingConstantTables.HORIZONTAL_ALIGNMENTS,
		
		"imports",
		"javax.swing.SwingConstants",
		
	},
	
	//---- icon ----
	{
		"icon",
		
		"shortDescription",
		"The icon this component will display.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- iconTextGap ----
	{
		"iconTextGap",
		
		"shortDescription",
		"If both the icon and text properties are set, this property defines the space between them.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- labelFor ----
	{
		"labelFor",
		
		"shortDescription",
		"The component this is labelling.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- text ----
	{
		"text",
		
		"shortDescription",
		"Defines the single line of text this component will display.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- verticalAlignment ----
	{
		"verticalAlignment",
		
		"shortDescription",
		"The alignment of the label's contents along the Y axis.",
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		SwingConstantTables.VERTICAL_ALIGNMENTS,
		
		"imports",
		"javax.swing.SwingConstants",
		
	},
	
	//---- verticalTextPosition ----
	{
		"verticalTextPosition",
		
		"shortDescription",
		"The vertical position of the text relative to it's image.",
		
		"expert",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"enumerationValues",
		SwingConstantTables.VERTICAL_ALIGNMENTS,
		
		"imports",
		"javax.swing.SwingConstants",
		
	},
	};
	
	public JLabelBeanInfo()
	{
	}
	
	/**
	 * Returns the shared static array itself rather than a copy.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	/**
	 * Returns the property table by reference, so its rows are shared across calls and instances.
	 */
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
