/*
 * Toggle action for showing gaps in the group layout designer; its initial state comes from
 * DesignView and each toggle stores the new state in preferences.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ShowGapsAction
	extends ToggleButtonAction
{
	ShowGapsAction() {
		GroupLayoutStrings.addStrings( this, GroupLayoutStrings.showGapsBase );
		setSelected( DesignView.isShowGaps() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );
		PreferencesUtil.putBooleanOrRemove( ColorScheme.getPreferences(), "grouplayout.showgaps", isSelected(), true );
	}
}
