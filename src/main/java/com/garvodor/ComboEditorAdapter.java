/*
 * Validates a combo box's editor text only while the combo is editable, enabled and visible, and
 * forwards change events to the owning validated field.
 */
package com.garvodor;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * A text component adapter for the combobox editor to validate the editor's text.
 */
class ComboEditorAdapter
    extends TextFieldDecorator
{
	final ComboBoxValidatedField owner;

	public ComboEditorAdapter(ComboBoxValidatedField owner, JTextComponent field) {
		super(field);
		this.owner = owner;

		// Under the IntelliJ-enhanced look and feel, the editor's opacity is left as it is.
		if (!LookAndFeelUtils.isIntelliJEnhanced()) {
			field.setOpaque(true);
		}
	}

	@Override
	protected boolean isValidationNeeded() {
		JComboBox combo = (JComboBox)owner.component;
		return combo.isEditable() && combo.isEnabled() && combo.isVisible();
	}

	@Override
	public void fireChangeEvent() {
		owner.fireChangeEvent();
	}
}
