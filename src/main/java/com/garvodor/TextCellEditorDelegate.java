/*
 * A text field editor for property table cells that validates its text. A set validator checks the
 * text; without one, the owner's property editor parses it. The field shows the error border while
 * validation fails, and empty text is returned as null.
 */
package com.garvodor;

import javax.swing.DefaultCellEditor;

class TextCellEditorDelegate extends PropertyCellEditor.Delegate implements ValueValidator {
	final HintTextField textField = new HintTextField();
	ValueValidator<String> validator;

	final PropertyCellEditor owner;

	TextCellEditorDelegate(PropertyCellEditor component) {
		// The qualified super call binds this inner Delegate to the given PropertyCellEditor.
		component.super();
		owner = component;

		textField.setBorder(new LabelBorder(0, 2, 0, 0));
		textField.setHintModel(this);
	}

	@Override
	public void setValue(Object value) {
		textField.setText((value != null) ? value.toString() : "");
		textField.selectAll();
		// setCaretPosition(0) moves the caret to the start, which also clears the selection made
		// just before.
		textField.setCaretPosition(0);
	}

	@Override
	public Object getCellEditorValue() {
		String s = textField.getText();
		return (s != null && s.length() > 0) ? s : null;
	}

	void setValidator(ValueValidator<String> validator) {
		this.validator = validator;
	}

	public ValidationResult validateText(String text) {
		if (validator != null)
			return validator.validate(text);

		try {
			owner.propertyEditor.setAsText(text);
			return null;
		} catch (Exception ex) {
			return new Status(ex.getMessage(), ex);
		}
	}

	@Override
	public ValidationResult validate(Object object) {
		ValidationResult result = validateText((String) object);
		// the error border only while the text is no valid value
		textField.setBorder((result == null) ? new LabelBorder(0, 2, 0, 0) : PropertyCellEditor.errorCellBorder);
		return result;
	}
}
