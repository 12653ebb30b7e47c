package com.garvodor;

import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that asks its model whether a path is editable.
 */
class ComponentStructureTree
	extends FormTree
{
	ComponentStructureTree() {
		super((TreeModel) null);

		if(VersionUtil.IS_MAC_OS_X) {
			// Rows are 2 px shorter on macOS.
			setRowHeight(getRowHeight() - 2);
		}
	}

	@Override
	public void updateUI() {
		// Runs on every look-and-feel update, so Aqua is checked anew each time.
		super.updateUI();
		if(VersionUtil.IS_MAC_OS_X && LookAndFeelUtils.isAqua()) {
			this.setFont(UiStyles.getIconButtonFont(this));
		}
	}

	@Override
	public boolean isPathEditable( TreePath path ) {
		// The model must be a ComponentTreeModel whenever editing is queried.
		ComponentTreeModel model = (ComponentTreeModel) getModel();
		return model.isNodeEditable( path );
	}

	/**
	 * Ignores the passed transfer handler.
	 */
	@Override
	public void setTransferHandler( TransferHandler newHandler ) {
		// ignore
	}
}
