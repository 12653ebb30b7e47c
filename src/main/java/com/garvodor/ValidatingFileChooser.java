/*
 * File chooser that approves a selection only when the owner's validate accepts the file;
 * otherwise the dialog stays open.
 */
package com.garvodor;

import java.util.prefs.Preferences;

class ValidatingFileChooser
    extends PersistentFileChooser
{
	final FileDialogFactory owner;

	ValidatingFileChooser(FileDialogFactory owner, Preferences prefs,
		String prefsKey) {
		super(prefs, prefsKey);
		this.owner = owner;
	}

	public void approveSelection() {
		if( !owner.validate( getSelectedFile(), this ) )
			return;

		super.approveSelection();
	}
}
