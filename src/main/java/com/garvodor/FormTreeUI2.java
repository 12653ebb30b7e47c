package com.garvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class FormTreeUI2
	extends BasicTreeUI
{
	@Override
	protected void installListeners() {
		super.installListeners();

		tree.addMouseListener( new FormTreeMouseListener( this ));
	}

	/**
	 * Paints the tree cells.
	 */
	@Override
	protected void paintRow( Graphics g, Rectangle clipBounds,
	                         Insets insets, Rectangle bounds, TreePath path,
	                         int row, boolean isExpanded,
	                         boolean hasBeenExpanded, boolean isLeaf ) {
		// Unfocused selected rows use the disabled foreground colour instead of the selection
		// background.
		g.setColor( tree.isRowSelected(row)
			? tree.isFocusOwner() ? UIManager.getColor("Tree.selectionBackground") : LookAndFeelUtils.getDisabledForeground()
			: tree.getBackground() );
		// Fills from x=0 across the clip width, so the highlight spans the whole row.
		g.fillRect( 0, bounds.y, clipBounds.width, bounds.height );

		// The fill covers the expand control that BasicTreeUI paints before paintRow, so it is
		// painted again here.
		if( shouldPaintExpandControl( path, row, isExpanded, hasBeenExpanded, isLeaf ) )
			paintExpandControl( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );

		super.paintRow( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf );
	}
}
