package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;
import com.garvodor.MessagePropertyEditor;

/**
 * Supplies the design-time description tables for JComboBox through the two inherited-base
 * overrides. Beyond the usual description flags, the property table uses the richest set of keys
 * in these classes: notNull, variableDefault, readOnly and a custom editor class. A maintainer
 * adding a key here should check that the inherited base understands it.
 */
public class JComboBoxBeanInfo
	extends ListBundleBase
{
	/**
	 * Alternating keys and values; isContainer is false, so the combo box is not offered as a
	 * parent for other components.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A combination of a text field and a drop-down list.",
		"preferred", true,
		"isContainer", false,
	};

	/**
	 * Each row is a property name followed by key/value pairs. The model row carries notNull,
	 * selectedIndex carries variableDefault, and keySelectionManager and selectedItem are
	 * readOnly. prototypeDisplayValue names MessagePropertyEditor as its editor. The itemCount and
	 * selectedObjects rows give only a name.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "action", "shortDescription", "The Action instance connected with this ActionEvent source.", "bound", true },
		{ "actionCommand", "shortDescription", "The action command that is included in the event sent to action listeners.", "expert", true },
		{ "actionListeners", "hidden", true },
		{ "border", "expert", true },
		{ "editable", "shortDescription", "If true, the user can type a new value in the combo box.", "preferred", true, "bound", true },
		{ "editor", "shortDescription", "The editor that combo box uses to edit the current value.", "expert", true, "bound", true },
		{ "itemCount" },
		{ "itemListeners", "hidden", true },
		{ "keySelectionManager", "shortDescription", "The objects that changes the selection when a key is pressed.", "expert", true, "readOnly", true },
		{ "lightWeightPopupEnabled", "shortDescription", "Whether or not a lightweight popups should be used.", "expert", true, "bound", true },
		{ "maximumRowCount", "shortDescription", "The maximum number of rows the popup should have.", "preferred", true, "bound", true },
		{ "model", "shortDescription", "Model that the combo box uses to get data to display.", "preferred", true, "bound", true, "notNull", true },
		{ "popupMenuListeners", "hidden", true },
		{ "popupVisible", "shortDescription", "The visibility of the popup.", "expert", true, "hidden", true },
		{ "prototypeDisplayValue", "shortDescription", "The display prototype value, used to compute display width and height.", "bound", true, "propertyEditorClass", MessagePropertyEditor.class },
		{ "renderer", "shortDescription", "The renderer that paints the item selected in the list.", "expert", true, "bound", true },
		{ "selectedIndex", "shortDescription", "The item at index is selected.", "variableDefault", true },
		{ "selectedItem", "shortDescription", "Sets the selected item in the JComboBox.", "readOnly", true },
		{ "selectedObjects" },
	};

	/**
	 * Returns the shared static array itself, so it must not be modified.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	/**
	 * Returns the shared static table itself, so it must not be modified.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
