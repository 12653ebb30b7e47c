/*
 * Adds bean classes chosen in a class dialog to a palette category and then selects them in the
 * owning palette manager; with no category selected, the palette's last top-level child is used as
 * the starting category.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class AddBeansAction
	extends SharedAction
{
	final PaletteManagerDialog owner;

	public AddBeansAction( PaletteManagerDialog owner ) {
		this.owner = owner;
		PaletteMessages.applyActionTexts(this, PaletteMessages.addBeanActionGroupBase);
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteModel model = owner.getPalette();
		ComponentGroup category = owner.getSelectedCategory();
		// A null selection falls back to index getChildCount() - 1, so a palette with three
		// categories offers the third one; the palette is assumed to have at least one child.
		if( category == null )
			category = model.getChild( model.getChildCount() - 1 );

		PaletteBeanClassDialog dialog = new PaletteBeanClassDialog( owner, owner.designer.getUIToolkit(),
			owner.designer.getProject(), owner.getPalette(), category );
		// Any result other than 0 leaves the palette unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		// add beans
		PaletteItem[] beans = dialog.getSelectedBeans();
		ComponentGroup newCategory = dialog.getClasspath();
		// Beans go into the group the dialog returns, which may differ from the starting category;
		// -1 is passed as the insert position for each bean, in the dialog's order.
		for( PaletteItem bean : beans )
			newCategory.insertChild( bean, -1 );

		owner.selectItems( beans );
	}
}
