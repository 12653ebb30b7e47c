package com.garvodor;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * In-place editor of the palette manager's tree: only the palette's name is edited in the tree
 * (categories and beans are edited in dialogs).
 */
class PaletteCellEditor
	extends DefaultTreeCellEditor
{
	final PaletteManagerDialog owner;

	PaletteCellEditor( PaletteManagerDialog owner, JTree tree, DefaultTreeCellRenderer renderer ) {
		super( tree, renderer );
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable( EventObject event ) {
		TreePath path = tree.getSelectionPath();
		return path != null && path.getLastPathComponent() instanceof PaletteModel &&
			super.isCellEditable( event );
	}

	@Override
	public java.awt.Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected,
		boolean expanded, boolean leaf, int row )
	{
		// edit the name, not the node's text (which may include a suffix)
		Object name = (value instanceof PaletteModel) ? ((PaletteModel) value).getName() : value;
		return super.getTreeCellEditorComponent( tree, name, isSelected, expanded, leaf, row );
	}
}
