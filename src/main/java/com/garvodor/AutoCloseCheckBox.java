package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Auto Close on Run" toggle button.
 */
class AutoCloseCheckBox
	extends ToggleButtonAction
{
	AutoCloseCheckBox() {
		// Toggled state is kept in the preferences under "run.autoclose", defaulting to false.
		FormResources.addActions( this, FormResources.ACTION_GROUP_AUTO_CLOSE_TEST_FORMS );

		// restore auto close selection
		setSelected( ColorScheme.getPreferences().getBoolean( "run.autoclose", false ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// After the superclass handling, the current selection is saved; false equals the default
		// read in the constructor.
		super.actionPerformed( e );

		// store auto close selection
		PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(), "run.autoclose", isSelected(), false );
	}
}
