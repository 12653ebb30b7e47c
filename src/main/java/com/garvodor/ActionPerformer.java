package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * An action that calls reloadFolder(null, true) on its presenter.
 */
class ActionPerformer
	extends SharedAction
{
	final FileChooserPanel presenter;

	ActionPerformer(FileChooserPanel presenter) {
		this.presenter = presenter;

		FileChooserStrings.applyButtonTexts(this, FileChooserStrings.REFRESH_LABEL);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		presenter.reloadFolder(null, true);
	}
}
