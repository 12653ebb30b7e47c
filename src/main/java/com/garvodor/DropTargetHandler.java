/*
 * Drop callbacks for a component tree: they check whether a node or path accepts a drop, perform
 * drops on container nodes, and track the drop location as a container path plus row.
 */
package com.garvodor;

import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

public interface DropTargetHandler {
	int DROP_NONE = -1;
	int DROP_INTO = 0;
	int DROP_BELOW = 1;

	boolean canDropOnComponentNode(ComponentTreeNode node, TreePath componentPath, int dropRow);
	boolean dropOnContainerNode(DropEventWrapper wrapper, TreePath containerPath, int dropRow);

	boolean canDropAt(DropTargetDragEvent e, TreePath dropTargetPath);

	void setDropLocation(TreePath containerPath, int dropRow);
	void clearDropState();
	void repaintDropIndicator();
}
