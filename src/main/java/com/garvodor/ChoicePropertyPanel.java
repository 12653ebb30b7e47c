/*
 * Property editor panel that offers a set of choices in a pop-down combo box. The list is filled
 * either from values with icons and a comparator, or from plain names.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JComponent;

class ChoicePropertyPanel
	extends BaseEditor
{
	private final PopDownComboBox<Object> choiceList =
		new PopDownComboBox<>();
	private final ComboBoxValueAdapter listController;
	final AlternateValueField owner;

	ChoicePropertyPanel(
		AlternateValueField owner,
		PropertyEditor editor, Object[] values, Icon[] icons,
		String[] names, Comparator comparator
	) {
		super(owner, editor);
		this.owner = owner;

		// The panel itself listens for focus changes on the list.
		choiceList.addFocusListener(this);
		listController =
			new ComboBoxValueAdapter(choiceList, null);
		// When values are given, names are ignored; names are used only when values is null.
		if (values != null)
			listController.setItems(values, icons, comparator);
		else
			listController.setStringItems(names);
	}

	@Override
	JComponent getComponent() {
		return choiceList;
	}

	@Override
	Object getValue() {
		return listController.getValue();
	}

	@Override
	void setValue(Object value) {
		setEditorValue(value);
		// setEditorValue gets the raw value, but the list controller gets FormObject.NULL_VALUE in
		// place of null.
		final Object newValue = value != null ? value : FormObject.NULL_VALUE;
		listController.setValue(newValue, editor);
	}
}
