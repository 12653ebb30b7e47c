package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Internalize String" of the I18nTextField popup menu: the text no longer comes from the
 * resource bundle (the counterpart of ApplyFormAction).
 */
class ClearKeyMenuItem
	extends SharedAction
{
	final I18nTextField textField;

	ClearKeyMenuItem( I18nTextField textField ) {
		super();

		this.textField = textField;
		LocalizationStrings.applyTexts( this, 4096 );
		// Enabled only while the field is overridden and editable.
		setEnabled( textField.overridden && textField.isEditable() && isEnabled() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		textField.setOverridden( false );
		// the text set again tells the field's change listeners, which read the value with or without its key
		textField.setTextRaw( textField.getText() );
	}
}
