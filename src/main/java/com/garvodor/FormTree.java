/*
 * Extends JTree with a RichTreeCellRenderer, a focus listener that repaints the tree, row heights
 * and indents scaled after each look-and-feel update, and scrolling that never moves sideways.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Enhanced version of JTree.
 *
 * @see javax.swing.JTree
 */
public class FormTree
	extends JTree
{
	public FormTree() {
		init();
	}

	public FormTree( TreeNode root ) {
		super( root );
		init();
	}

	public FormTree( TreeModel newModel ) {
		super( newModel );
		init();
	}

	private void init() {
		setCellRenderer( new RichTreeCellRenderer() );
		addFocusListener( new TreeFocusRepainter( this ) );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Only fixed-height rows are recalculated; for a font height of 15 at scale 1 the row
		// becomes max(15 + 2, 16) = 17.
		if( isFixedRowHeight() ) {
			// update row height
			int newHeight = Math.max(
				getFontMetrics( getFont() ).getHeight() + ScaleUtils.scale( 2 ),
				ScaleUtils.scale( 16 ) );
			if( newHeight != getRowHeight() )
				setRowHeight( newHeight );
		}

		// scale child indents
		if( ScaleUtils.isScalingEnabled() && !LookAndFeelUtils.isRunningInIntelliJ() &&
			getUI() instanceof BasicTreeUI )
		{
			BasicTreeUI ui = (BasicTreeUI) getUI();
			// super.updateUI has just installed a fresh UI, so the indents scaled here are that
			// UI's defaults and are scaled once per update.
			ui.setLeftChildIndent( ScaleUtils.scale( ui.getLeftChildIndent() ) );
			ui.setRightChildIndent( ScaleUtils.scale( ui.getRightChildIndent() ) );
		}
	}

	@Override
	public void scrollRectToVisible(Rectangle aRect) {
		// do not scroll horizontally
		aRect = new Rectangle(aRect);
		aRect.x = 0;

		super.scrollRectToVisible(aRect);
	}
}
