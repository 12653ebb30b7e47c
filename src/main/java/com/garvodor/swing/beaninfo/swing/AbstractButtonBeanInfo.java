/*
 * Supplies the design-time description table for AbstractButton, covering the properties shared by
 * button-like components. Unlike the jgoodies classes, this one builds no descriptors itself. It
 * exposes a bean-level array and a property table through two overrides of its inherited base, and
 * both overrides return the static arrays directly. Several rows link to helper classes:
 * SwingConstantTables provides the choices for the alignment and text-position properties, and
 * custom editor classes handle mnemonic and mnemonic-index editing.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.CharPropertyEditor;
import com.garvodor.ListBundleBase;
import com.garvodor.MnemonicIndexEditor;
import com.garvodor.SwingConstantTables;

public class AbstractButtonBeanInfo
	extends ListBundleBase
{
	/**
	 * Alternating keys and values for the bean as a whole; the short description here is just the
	 * class name.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "AbstractButton",
		"preferred", true,
	};

	/**
	 * Each row is a property name followed by key/value pairs. Listener-array rows, and the label
	 * row, are marked hidden. The alignment and position rows pair enumerationValues with an
	 * imports entry that names SwingConstants, the class the listed constants come from. The
	 * mnemonic and displayedMnemonicIndex rows name editor classes through propertyEditorClass. A
	 * row such as selectedObjects carries only the name and adds no attributes.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "action", "shortDescription", "The Action instance connected with this ActionEvent source.", "bound", true },
		{ "actionCommand", "shortDescription", "The action command for this button.", "expert", true },
		{ "actionListeners", "hidden", true },
		{ "border", "expert", true },
		{ "borderPainted", "shortDescription", "Whether the border should be painted.", "expert", true, "bound", true },
		{ "changeListeners", "hidden", true },
		{ "contentAreaFilled", "shortDescription", "Whether the button should paint the content area or leave it transparent.", "expert", true, "bound", true },
		{ "disabledIcon", "shortDescription", "The disabled icon for the button.", "expert", true, "bound", true },
		{ "disabledSelectedIcon", "shortDescription", "The disabled selection icon for the button.", "expert", true, "bound", true },
		{ "displayedMnemonicIndex", "shortDescription", "The index into the String to draw the keyboard character mnemonic at.", "bound", true, "propertyEditorClass", MnemonicIndexEditor.class },
		{ "focusPainted", "shortDescription", "Whether focus should be painted.", "expert", true, "bound", true },
		{ "hideActionText", "since", "6", "shortDescription", "Whether the text of the button should come from the Action.", "expert", true, "bound", true },
		{ "horizontalAlignment", "shortDescription", "The horizontal alignment of the icon and text.", "bound", true, "enumerationValues", SwingConstantTables.HORIZONTAL_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
		{ "horizontalTextPosition", "shortDescription", "The horizontal position of the text relative to the icon.", "expert", true, "bound", true, "enumerationValues", SwingConstantTables.HORIZONTAL_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
		{ "icon", "shortDescription", "The button's default icon.", "bound", true },
		{ "iconTextGap", "shortDescription", "If both the icon and text properties are set, this property defines the space between them.", "expert", true, "bound", true },
		{ "itemListeners", "hidden", true },
		{ "label", "shortDescription", "Replace by setText(text)", "hidden", true, "bound", true },
		{ "margin", "shortDescription", "The space between the button's border and the label.", "expert", true, "bound", true },
		{ "mnemonic", "shortDescription", "The keyboard character mnemonic.", "bound", true, "propertyEditorClass", CharPropertyEditor.class },
		{ "model", "shortDescription", "Model that the Button uses.", "expert", true, "bound", true, "readOnly", true },
		{ "multiClickThreshhold", "shortDescription", "The amount of time (in milliseconds) required between mouse press events for the button to generate the corresponding action events.", "expert", true },
		{ "pressedIcon", "shortDescription", "The pressed icon for the button.", "expert", true, "bound", true },
		{ "rolloverEnabled", "shortDescription", "Whether rollover effects should be enabled.", "expert", true, "bound", true },
		{ "rolloverIcon", "shortDescription", "The rollover icon for the button.", "expert", true, "bound", true },
		{ "rolloverSelectedIcon", "shortDescription", "The rollover selected icon for the button.", "expert", true, "bound", true },
		{ "selected", "shortDescription", "State of the button." },
		{ "selectedIcon", "shortDescription", "The selected icon for the button.", "bound", true },
		{ "selectedObjects" },
		{ "text", "shortDescription", "The button's text.", "preferred", true, "bound", true },
		{ "verticalAlignment", "shortDescription", "The vertical alignment of the icon and text.", "bound", true, "enumerationValues", SwingConstantTables.VERTICAL_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
		{ "verticalTextPosition", "shortDescription", "The vertical position of the text relative to the icon.", "expert", true, "bound", true, "enumerationValues", SwingConstantTables.VERTICAL_ALIGNMENTS, "imports", "javax.swing.SwingConstants" },
	};

	/**
	 * Returns the shared static array, not a copy, so callers must treat it as read-only or they
	 * change it for every instance.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	/**
	 * Same shared-array rule as the bean-level table: any write into this returned table affects
	 * every user of this class.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
