/*
 * Menu action that edits a palette category or a palette item in a dialog. It is enabled only when
 * at least one of them is given. If both are given, only the category is edited. Changes are saved
 * only when the dialog returns 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ConfigureAction
	extends SharedAction
{
	private final ComponentGroup dialogSpec;
	private final PaletteItem panelSpec;
	final PalettePanel owner;

	public ConfigureAction(PalettePanel owner, ComponentGroup dialogSpec, PaletteItem panelSpec) {
		DesignerStrings.addMenuEntry(this, DesignerStrings.editBase);

		this.owner = owner;
		this.dialogSpec = dialogSpec;
		this.panelSpec = panelSpec;
		setEnabled((dialogSpec != null || panelSpec != null));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// edit either the category or the palette item
		if(dialogSpec != null) {
			final PaletteCategoryDialog dialog = new PaletteCategoryDialog(owner, false);
			dialog.loadCategory(dialogSpec);
			// Any result other than 0 returns before saveCategory, so the category stays
			// unchanged.
			if(dialog.showAndGetResult() != 0)
				return;

			dialog.saveCategory(dialogSpec);
		} else if(panelSpec != null) {
			final BeanEditDialog dialog = new BeanEditDialog(owner, owner.model.getUIToolkit(), owner.model.getProject());
			dialog.load(panelSpec);
			if(dialog.showAndGetResult() != 0)
				return;

			dialog.store(panelSpec);
		}
	}
}
