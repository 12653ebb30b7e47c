/*
 * An action that opens the palette manager dialog for the owning palette panel. If the user
 * confirms with changes, it stores the edited palette in preferences under the panel's project and
 * UI toolkit, then shows it in the panel.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class InsertComponentAction extends SharedAction {
	final PalettePanel owner;

	public InsertComponentAction(PalettePanel component) {
		owner = component;

		DesignerStrings.addMenuEntry(this, DesignerStrings.paletteManagerBase);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PaletteManagerDialog dlg = new PaletteManagerDialog(owner, owner.model);
		dlg.setPalette(owner.getPalette());
		// Any nonzero dialog result ends the action without changes.
		if (dlg.showAndGetResult() != 0)
			return;

		// check AFTER closing the dialog
		if (!dlg.isModified())
			return;

		PaletteModel palette = dlg.getPalette();

		// change palette in preferences
		PaletteManager prefs = PaletteManager.getInstance();
		prefs.setComponent(owner);
		prefs.setPaletteEntry(owner.model.getProject(), owner.model.getUIToolkit(), palette);

		// change palette in palette panel
		owner.setPalette(palette);
	}
}
