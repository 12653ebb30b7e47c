/*
 * Removes each selected node of the palette manager's tree from its parent: a category from its
 * PaletteModel, and an item from its ComponentGroup. Palette models themselves are skipped, and a
 * null selection means nothing is selected. The parent's type is read from the tree path, so a
 * category's parent must be a PaletteModel and an item's must be a ComponentGroup.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class RemoveTreeNodeAction
	extends SharedAction
{
	final PaletteManagerDialog owner;

	public RemoveTreeNodeAction( PaletteManagerDialog owner ) {
		this.owner = owner;

		PaletteMessages.applyActionTexts( this, PaletteMessages.removeActionGroupBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath [] selPaths = owner.tree.getSelectionPaths();
		if( selPaths == null )
			return;

		for( TreePath selPath : selPaths ) {
			TreePath parentPath = selPath.getParentPath();
			Object target = selPath.getLastPathComponent();
			if( target instanceof PaletteModel )
				continue;

			if( target instanceof ComponentGroup ) {
				ComponentGroup group = (ComponentGroup) target;
				PaletteModel model = (PaletteModel) parentPath.getLastPathComponent();
				model.removeChild( group );
			} else if( target instanceof PaletteItem ) {
				PaletteItem item = (PaletteItem) target;
				ComponentGroup group = (ComponentGroup) parentPath.getLastPathComponent();
				group.removeChild( item );
			}
		}
	}
}
