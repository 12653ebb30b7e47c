package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTree;

/**
 * Repaints a tree when it gains or loses the focus, because its selected rows are painted
 * differently then.
 */
class TreeFocusRepainter
	implements FocusListener
{
	private final JTree tree;

	TreeFocusRepainter( JTree tree ) {
		this.tree = tree;
	}

	@Override
	public void focusGained( FocusEvent e ) {
		tree.repaint();
	}

	@Override
	public void focusLost( FocusEvent e ) {
		tree.repaint();
	}
}
