/*
 * Edits the selected node of the palette tree according to its kind. A palette model's name is
 * edited in place in the tree, a category through a category dialog, and an item through a bean
 * edit dialog. Changes from a dialog are saved only on OK, and no selection or any other node kind
 * does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

class TreeEditAction
	extends SharedAction
{
	final PaletteManagerDialog owner;
	public TreeEditAction(PaletteManagerDialog owner) {
		this.owner = owner;
		// Takes its name and other action texts from the edit message group.
		PaletteMessages.applyActionTexts( this, PaletteMessages.editActionGroupBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath path = owner.tree.getSelectionPath();
		if( path == null )
			return;

		Object selectedNode = path.getLastPathComponent();
		if( selectedNode instanceof PaletteModel ) {
			// edit model name
			owner.tree.startEditingAtPath( path );
		} else if( selectedNode instanceof ComponentGroup) {
			// edit category
			ComponentGroup category = (ComponentGroup) selectedNode;

			PaletteCategoryDialog categoryDialog = new PaletteCategoryDialog( owner, false );
			categoryDialog.loadCategory( category );
			// Cancelling leaves the category unchanged, because saving happens only after OK.
			if( categoryDialog.showAndGetResult() != JOptionPane.OK_OPTION )
				return;

			categoryDialog.saveCategory( category );
		} else if( selectedNode instanceof PaletteItem) {
			// edit component
			PaletteItem paletteItem = (PaletteItem) selectedNode;

			BeanEditDialog compEditDialog =
				new BeanEditDialog(owner, owner.designer.getUIToolkit(), owner.designer.getProject());

			compEditDialog.load( paletteItem );
			if( compEditDialog.showAndGetResult() != JOptionPane.OK_OPTION )
				return;

			// The item is changed only here, after OK; cancelling discards the dialog's edits.
			compEditDialog.store( paletteItem );
		}
	}
}
