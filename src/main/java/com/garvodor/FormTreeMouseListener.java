package com.garvodor;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * FormTreeUI2 paints the selection over the whole row width: a press beside a node (left or
 * right of its cell) selects the node's row, as a press on the node does.
 */
class FormTreeMouseListener
	extends MouseAdapter
{
	final FormTreeUI2 ui;

	FormTreeMouseListener( FormTreeUI2 ui ) {
		this.ui = ui;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		JTree tree = (JTree) e.getComponent();
		if( !tree.isEnabled() || e.isConsumed() || tree.getPathForLocation( e.getX(), e.getY() ) != null )
			return;

		// the row at this height, if any
		TreePath path = ui.getClosestPathForLocation( tree, e.getX(), e.getY() );
		Rectangle bounds = (path != null) ? ui.getPathBounds( tree, path ) : null;
		if( bounds == null || e.getY() < bounds.y || e.getY() >= bounds.y + bounds.height )
			return;

		if( SwingUtilities.isLeftMouseButton( e ) && (e.isControlDown() || e.isMetaDown()) )
			tree.addSelectionPath( path );
		else
			tree.setSelectionPath( path );
		tree.requestFocusInWindow();
	}
}
