package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Adds a new category to the palette in the palette manager, where the user chooses.
 */
class NewCategoryAction
	extends SharedAction
{
	final PaletteManagerDialog owner;

	NewCategoryAction( PaletteManagerDialog owner ) {
		this.owner = owner;
		PaletteMessages.applyActionTexts( this, PaletteMessages.newCategoryActionGroupBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteModel palette = owner.getPalette();

		// offer to insert before the selected category, else at the end
		ComponentGroup selected = owner.getSelectedCategory();
		PaletteCategoryDialog dialog = new PaletteCategoryDialog( owner, true );
		dialog.populateInsertChoices( palette.getChildren(),
			(selected != null) ? palette.indexOfChild( selected ) : -1 );
		if( dialog.showAndGetResult() != 0 )
			return;

		ComponentGroup category = new ComponentGroup( palette.generateUniqueId() );
		dialog.saveCategory( category );
		palette.addChild( category, dialog.getInsertIndex() );

		TreePath path = new TreePath( new Object[] { palette, category } );
		owner.tree.setSelectionPath( path );
		owner.tree.scrollPathToVisible( path );
	}
}
