package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Show Test Form Size" toggle button.
 */
class ShowSizeCheckBox
	extends ToggleButtonAction
{
	ShowSizeCheckBox() {
		FormResources.addActions( this, FormResources.ACTION_GROUP_SHOW_TEST_FORM_SIZE );

		// restore show size selection
		setSelected( ColorScheme.getPreferences().getBoolean( "run.showsize", false ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		// store show size selection
		PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(), "run.showsize", isSelected(), false );
	}
}
