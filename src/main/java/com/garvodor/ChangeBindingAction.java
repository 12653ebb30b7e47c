/*
 * Menu action that asks for a new palette category in a PaletteCategoryDialog and inserts it into
 * the editor's palette at the chosen index. The dialog gets the palette's children and the given
 * group's index.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class ChangeBindingAction
	extends SharedAction
{
	final PalettePanel editor;
	private final ComponentGroup binding;

	public ChangeBindingAction( PalettePanel editor, ComponentGroup binding ) {
		this.editor = editor;
		DesignerStrings.addMenuEntry( this, DesignerStrings.newCategoryBase );

		this.binding = binding;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteModel palette = editor.getPalette();

		PaletteCategoryDialog dlg = new PaletteCategoryDialog( editor, true );
		dlg.populateInsertChoices( palette.getChildren(), palette.indexOfChild( binding ) );
		if( dlg.showAndGetResult() != JOptionPane.OK_OPTION ) {
			return;
		}

		// A new group with a unique id shadows the field, which only supplies the index above.
		ComponentGroup binding = new ComponentGroup( palette.generateUniqueId() );
		dlg.saveCategory( binding );
		palette.addChild( binding, dlg.getInsertIndex() );
	}
}
