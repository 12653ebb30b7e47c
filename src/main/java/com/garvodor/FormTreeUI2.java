package com.garvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class FormTreeUI2
	extends BasicTreeUI
{
	private TreeSelectionMouseHandler selectionMouseHandler;

	@Override
	protected void installListeners() {
		super.installListeners();

		selectionMouseHandler = new TreeSelectionMouseHandler( this );
		tree.addMouseListener( selectionMouseHandler );
	}

	@Override
	protected void uninstallListeners() {
		if( selectionMouseHandler != null ) {
			tree.removeMouseListener( selectionMouseHandler );
			selectionMouseHandler = null;
		}
		super.uninstallListeners();
	}

	/**
	 * Paints the tree cells.
	 */
	@Override
	protected void paintRow( Graphics g, Rectangle clipBounds,
	                         Insets insets, Rectangle bounds, TreePath path,
	                         int row, boolean isExpanded,
	                         boolean hasBeenExpanded, boolean isLeaf ) {
		// Unfocused selected rows use the inactive selection background instead of the selection
		// background.
		g.setColor( tree.isRowSelected(row)
			? tree.isFocusOwner() ? UIManager.getColor("Tree.selectionBackground") : LookAndFeelUtils.getInactiveSelectionBackground()
			: tree.getBackground() );
		// Fills from x=0 to the clip's right edge, so the highlight spans the whole row.
		g.fillRect( 0, bounds.y, clipBounds.x + clipBounds.width, bounds.height );

		// The fill covers the expand control that BasicTreeUI paints before paintRow, so it is
		// painted again here.
		if( shouldPaintExpandControl( path, row, isExpanded, hasBeenExpanded, isLeaf ) )
			paintExpandControl( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );

		super.paintRow( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );
	}

	//---- class TreeSelectionMouseHandler --------------------------------------

	static class TreeSelectionMouseHandler
		extends MouseAdapter
	{
		final FormTreeUI2 owner;

		TreeSelectionMouseHandler( FormTreeUI2 treeUI) {
			this.owner = treeUI;
		}

		@Override
		public void mousePressed( MouseEvent e ) {
	        if( !owner.tree.isEnabled() )
	            return;

			// only handle left mouse button
	        if( !SwingUtilities.isLeftMouseButton( e ) )
	            return;

	        // Events already consumed by an earlier listener are not handled again.
	        if( e.isConsumed() == true )
	    		return;

	        TreePath path = owner.getClosestPathForLocation( owner.tree, e.getX(), e.getY() );
			// Presses on the expand/collapse control are left to the tree.
			if( path == null || owner.isLocationInExpandControl( path, e.getX(), e.getY() ) ) {
				return;
	        }

			// if row is already selected do not change selection
			if( owner.tree.isPathSelected( path ) )
				return;

			// check whether location is within row's vertical bounds,
			// but outside of the path's bounds
			Rectangle r = owner.getPathBounds( owner.tree, path );
			if( r == null )
				return;
			int x = e.getX();
			int y = e.getY();
			// Select only when the press is within the row's height but beside the node's icon and
			// text, for example in the empty space to its right.
			if( y < r.y || y >= r.y + r.height )
				return;
			if( x >= r.x && x < r.x + r.width )
				return;

			owner.selectPathForEvent( path, e );
		}
	}
}
