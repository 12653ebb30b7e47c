package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggles whether the file tree shows hidden files and folders.
 */
class ShowHiddenAction
	extends ToggleButtonAction
{
	final FileChooserPanel owner;

	ShowHiddenAction( FileChooserPanel owner ) {
		this.owner = owner;

		FileChooserStrings.applyButtonTexts( this, FileChooserStrings.SHOW_HIDDEN_LABEL );
		setSelected( owner.showHidden );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		// reload all loaded folders with or without the hidden files
		owner.showHidden = isSelected();
		owner.reloadFolder( null, true );
	}
}
