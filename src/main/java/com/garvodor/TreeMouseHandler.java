package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

/**
 * Handles mouse and key events on the component tree. Presses and releases are consumed so the
 * tree never selects nodes itself; a left release drives the owner's interaction instead.
 */
class TreeMouseHandler
	extends MouseInputAdapter
	implements KeyListener
{
	/**
	 * Holds the release event when the platform shortcut modifier was down (Meta on macOS, Control
	 * elsewhere). It is replayed after the interaction finishes and is null otherwise.
	 */
	private MouseEvent pendingEvent;
	/**
	 * Set by runAsync during dispatch. It tells mouseReleased that finishing is left to the queued
	 * task.
	 */
	private boolean isDispatching;

	final ComponentTreePanel owner;

	TreeMouseHandler(ComponentTreePanel owner)
	{
		this.owner = owner;
	}

	@Override public void mousePressed(MouseEvent e)
	{
		// prevent selection of tree nodes
		e.consume();
	}

	@Override public void mouseReleased(MouseEvent e)
	{
		// prevent selection of tree nodes
		e.consume();

		// Other buttons are still consumed above but start nothing.
		if(!SwingUtilities.isLeftMouseButton(e))
			return;

		int x = e.getX();
		int y = e.getY();

		TreePath path = owner.tree.getClosestPathForLocation(x, y);
		if(path == null)
			return;
		Rectangle bounds = owner.tree.getPathBounds(path);

		// Hit test for the expand handle of a non-leaf node. y must fall within the node's row,
		// and x must fall in a strip left of the node that is bounds.height + 4 wide. Example:
		// bounds.x 40, height 16 gives x 21..39.
		if(!owner.tree.getModel().isLeaf(path.getLastPathComponent()) &&
			y >= bounds.y && y < bounds.y + bounds.height &&
			x < bounds.x && x > bounds.x - bounds.height - 4)
		{
			// expand or collapse tree node if icon was clicked
			if(owner.tree.isExpanded(path))
				owner.tree.collapsePath(path);
			else
				owner.tree.expandPath(path);
			return;
		}

		pendingEvent = VersionUtil.IS_MAC_OS_X
			? (e.isMetaDown() ? e : null)
			: (e.isControlDown() ? e : null);

		// start interaction
		isDispatching = false;
		FormComponent[] components = new FormComponent[0];
		SingleFlavorTransferable transferable = new SingleFlavorTransferable(
			new SerializableHolder(components), ComponentTreePanel.paletteFlavor);
		owner.treeDropHandler.dispatch(new DropEventWrapper(transferable));

		// finish interaction
		if(!isDispatching)
			finishInteraction();
	}

	/**
	 * Defers the end of the interaction: finishInteraction runs after r on a later event-queue
	 * turn, not at the end of mouseReleased.
	 */
	void runAsync(Runnable r)
	{
		isDispatching = true;

		EventQueue.invokeLater(() -> {
			r.run();
			finishInteraction();
		});
	}

	/**
	 * Clears the palette item, which finishes the canvas's add tool as an add on the canvas does.
	 * Resets the view mode. With a pending event, the enter and move are replayed later so a new
	 * interaction starts at the same point; pendingEvent is cleared only inside that queued task.
	 */
	private void finishInteraction()
	{
		PaletteItem item = owner.designer.getPaletteItem();
		owner.designer.setPaletteItem(null);
		owner.designer.setMode(FormDesignerPanel.MODE_SELECT);

		if(pendingEvent != null) {
			EventQueue.invokeLater(() -> {
				owner.designer.setPaletteItem(item);
				owner.designer.setMode(FormDesignerPanel.MODE_ADD);
				mouseEntered(pendingEvent);
				mouseMoved(pendingEvent);
				pendingEvent = null;
			});
		}
	}

	@Override public void mouseEntered(MouseEvent e)
	{
		owner.treeDropHandler.dispatch(new ComponentTreeNode(e.getPoint(), ComponentTreePanel.paletteFlavor));
	}

	@Override public void mouseExited(MouseEvent e)
	{
		owner.treeDropHandler.exit();
	}

	@Override public void mouseMoved(MouseEvent e)
	{
		owner.treeDropHandler.update(new ComponentTreeNode(e.getPoint(), ComponentTreePanel.paletteFlavor));
	}

	@Override public void keyTyped(KeyEvent e)
	{
	}

	@Override public void keyPressed(KeyEvent e)
	{
		forwardKey(e);
	}

	@Override public void keyReleased(KeyEvent e)
	{
		forwardKey(e);
	}

	/**
	 * Both press and release are forwarded so the shortcut state follows the modifier going down
	 * and up.
	 */
	private void forwardKey(KeyEvent e)
	{
		owner.treeDropTarget.setShortcutDown(DesignerCursors.isShortcutDown(e));
	}
}
