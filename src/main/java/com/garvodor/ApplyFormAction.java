package com.garvodor;

import java.awt.event.ActionEvent;

class ApplyFormAction
	extends SharedAction
{
	final I18nTextField textField;

	ApplyFormAction( I18nTextField textField ) {
		super();

		this.textField = textField;
		LocalizationStrings.applyTexts( this, 3840 );
		// Enabled only while the field is not yet overridden, has a key and is editable, and only
		// if the action was already enabled after applyTexts.
		setEnabled( !textField.overridden && textField.hasKey() && textField.isEditable() && isEnabled() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		textField.setOverridden( true );
		// the text set again tells the field's change listeners, which read the value with or without its key
		textField.setTextRaw( textField.getText() );
	}
}
