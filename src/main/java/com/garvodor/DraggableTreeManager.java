/*
 * Adds drag support to a JTree. The base handler gets a tree-specific gesture recognizer, and each
 * change of drag state is passed to the tree's cell renderer before the tree repaints.
 */
package com.garvodor;

import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Manager class to implement drag support for a tree.
 */
public class DraggableTreeManager
	extends DragGestureHandler
{
	public DraggableTreeManager(JTree component, int dropActions, DragTransferSource dragSource) {
		super(component, dropActions, dragSource);
	}

	@Override
	protected DragGestureRecognizer createRecognizer(DragSource dragSource, JComponent component, int dropActions) {
		// The handler passes itself to the recognizer so gestures are reported back to it.
		return new TreeDragGestureRecognizer(dragSource, component, dropActions, this);
	}

	/**
	 * Invoked to set drag active or inactive.
	 */
	@Override
	protected void setDragActive(boolean active) {
		JTree tree = (JTree) getComponent();
		TreeCellRenderer renderer = tree.getCellRenderer();

		// Renderers that do not implement TreeRendererCallbacks are left unchanged; the repaint
		// runs in either case.
		if(renderer instanceof TreeRendererCallbacks)
			((TreeRendererCallbacks)renderer).setActive(active);

		tree.repaint();
	}
}
