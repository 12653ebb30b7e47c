/*
 * Handles mouse input and drag-and-drop for the palette manager's tree. It shows a popup menu on
 * the platform's popup trigger and runs editing on a left double-click. A drag packs the selected
 * nodes, which must all be of one class, into a single-flavor transferable. A drop unpacks them
 * and passes them with a target index to the dialog's moveCategories or moveItems.
 * canDropOnComponentNode decides per target and mode which drops are allowed.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Mouse handler, drag source and drop target for palette tree.
 */
class PaletteMouseHandler
	extends MouseAdapter
	implements DropTargetHandler, DragTransferSource
{
	final PaletteManagerDialog owner;

	PaletteMouseHandler(PaletteManagerDialog owner) {
		this.owner = owner;
	}
//---- interface PopupTrigger/MouseListener -----------

	@Override
	public void mousePressed(MouseEvent e) {
		// Popup triggers fire on press on some platforms and on release on others, so both events
		// are checked.
		showPopupMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	private void showPopupMenu(MouseEvent e) {
		if(!e.isPopupTrigger())
			return;

		Point p = e.getPoint();
		TreePath path = owner.tree.getPathForLocation(p.x, p.y);
		// Right-clicking an unselected row selects only that row, while right-clicking inside a
		// selection keeps the whole selection for the menu.
		if(path != null && !owner.tree.isPathSelected(path))
			owner.tree.setSelectionPath(path);

		ActionGroup menu = new ActionGroup();
		menu.addAction(owner.newCategoryAction);
		menu.addAction(owner.addBeansAction);
		menu.addAction(owner.editAction);
		menu.addAction(owner.removeAction);

		TreePath[] paths = owner.tree.getSelectionPaths();
		if(paths != null) {
			boolean hasComponentGroups = false;
			boolean areHidden = true;
			// hasComponentGroups ends true only if every selected node is a ComponentGroup,
			// because the first other node clears it and stops the loop. areHidden stays true only
			// if all of them are hidden: two hidden groups give a checked toggle, while one hidden
			// and one shown group give an unchecked one.
			for(TreePath path2 : paths) {
				Object node = path2.getLastPathComponent();
				if(!(node instanceof ComponentGroup)) {
					hasComponentGroups = false;
					break;
				}
				hasComponentGroups = true;
				if(!((ComponentGroup)node).isHidden())
					areHidden = false;
			}

			if(hasComponentGroups) {
				ToggleTreeSelectionAction action = new ToggleTreeSelectionAction(owner);
				action.setSelected(areHidden);
				menu.addActionGroup(action);
			}
		}

		FormGlobals.getContext().getViewHost().createPopupMenu(menu)
			.show((Component)e.getSource(), e.getX(), e.getY());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a left double-click on an actual row runs the edit action, and only while that
		// action is enabled; it is invoked with a null event.
		if(e.getClickCount() != 2 ||
			!SwingUtilities.isLeftMouseButton(e) ||
			!owner.editAction.isEnabled() ||
			owner.tree.getRowForLocation(e.getX(), e.getY()) < 0)
		  return;
	
		owner.editAction.actionPerformed(null);
	}
//---- interface DragTransferSource -----------------------------------

	@Override
	public Transferable createTransferable(DragGestureEvent e) {
		TreePath[] paths = owner.tree.getSelectionPaths();
		// With nothing selected, nothing is transferred.
		if(paths == null)
			return null;

		// only nodes of the same class can be dragged together
		Object firstNode = paths[0].getLastPathComponent();
		Class<? extends Object> nodeClass = firstNode.getClass();
		for(int i = 1; i < paths.length; i++) {
			// Mixed selections, such as a category together with an item, are refused by comparing
			// exact runtime classes.
			if(nodeClass != paths[i].getLastPathComponent().getClass())
				return null;
		}

		if(firstNode instanceof ComponentGroup) {
			ComponentGroup[] transfer = new ComponentGroup[paths.length];
			for(int i = 0; i < paths.length; i++)
				transfer[i] = (ComponentGroup)paths[i].getLastPathComponent();

			// The array is wrapped in a SerializableHolder, which getTransferredData unwraps with
			// getValue.
			return new SingleFlavorTransferable(
				new SerializableHolder(transfer),
				PaletteManagerDialog.paletteCategoryFlavor);
		} else if(firstNode instanceof PaletteItem) {
			PaletteItem[] transfer = new PaletteItem[paths.length];
			for(int i = 0; i < paths.length; i++)
				transfer[i] = (PaletteItem)paths[i].getLastPathComponent();

			return new SingleFlavorTransferable(
				new SerializableHolder(transfer),
				PaletteManagerDialog.paletteItemFlavor);
		} else
			return null;
	}

	@Override
	public void handleDrop(DragSourceDropEvent e) {}
//---- interface DropTargetHandler -----------------------------------

	@Override
	public boolean canDropOnComponentNode(ComponentTreeNode node,
		TreePath path, int mode)
	{
		Object targetNode = path.getLastPathComponent();

		// A category may go relative to another category for any mode except 0, or onto the
		// palette model for any mode except -1. Items follow the same pattern with items and
		// categories as targets. Other flavors or targets are refused.
		if(node.isDataFlavorSupported(PaletteManagerDialog.paletteCategoryFlavor)) {
			if(targetNode instanceof ComponentGroup)
				return (mode != 0);
			else if(targetNode instanceof PaletteModel)
				return (mode != -1);
		} else if(node.isDataFlavorSupported(PaletteManagerDialog.paletteItemFlavor)) {
			if(targetNode instanceof PaletteItem)
				return (mode != 0);
			else if(targetNode instanceof ComponentGroup)
				return (mode != -1);
		}

		return false;
	}

	@Override
	public boolean dropOnContainerNode(
		DropEventWrapper dropEvent, TreePath targetPath, int mode)
	{
		// Any drop action other than ACTION_MOVE, such as a copy, passes move as false.
		boolean move = (dropEvent.getDropAction() == DnDConstants.ACTION_MOVE);
		if(dropEvent.isDataFlavorSupported(PaletteManagerDialog.paletteCategoryFlavor)) {
			Object data = getTransferredData(dropEvent, PaletteManagerDialog.paletteCategoryFlavor);
			PaletteModel newModel = owner.getPalette();

			Object targetNode = targetPath.getLastPathComponent();
			int index;
			if(targetNode instanceof PaletteModel) {
				// Dropping on the palette model gives index 0 for a nonzero mode and -1 for mode
				// 0.
				index = (mode != 0)
						? 0
						: -1;
			} else if(targetNode instanceof ComponentGroup) {
				index = newModel.indexOfChild((ComponentGroup)targetNode);
				// Mode 1 places the drop after the target: a category at index 2 gives index 3,
				// while other modes keep 2.
				if(mode == 1)
					index++;
			} else
				return false;
	
			ComponentGroup[] transfer = (ComponentGroup[]) data;
			owner.moveCategories(move, transfer, newModel, index);
			return true;
		} else if(dropEvent.isDataFlavorSupported(PaletteManagerDialog.paletteItemFlavor)) {
			Object data = getTransferredData(dropEvent, PaletteManagerDialog.paletteItemFlavor);

			ComponentGroup newGroup;
			int index;
			Object targetNode = targetPath.getLastPathComponent();
			if(targetNode instanceof ComponentGroup) {
				newGroup = (ComponentGroup)targetNode;
				index = (mode != 0)
						? 0
						: -1;
			} else if(targetNode instanceof PaletteItem) {
				PaletteItem target = (PaletteItem)targetNode;
				// An item dropped on another item goes into that item's owning group, placed by
				// the same index rule.
				newGroup = target.getOwner();
				index = newGroup.indexOfChild(target);
				if(mode == 1)
					index++;
			} else
				return false;

			PaletteItem[] transfer = (PaletteItem[]) data;
			owner.moveItems(move, transfer, newGroup, index);
			return true;
		} else
			return false;
	}

	private Object getTransferredData(DropEventWrapper dropEvent, DataFlavor flavor) {
		Transferable tr = dropEvent.getTransferable();
		try {
			// Transfer failures are printed, and the method returns null instead of throwing.
			return ((SerializableHolder)tr.getTransferData(flavor)).getValue();
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean canDropAt(DropTargetDragEvent e, TreePath targetPath) {
		// palette categories are not accepted here
		if(e.isDataFlavorSupported(PaletteManagerDialog.paletteCategoryFlavor))
			return false;
		else
			return true;
	}

	@Override
	public void setDropLocation(TreePath targetPath, int mode) {
	}

	@Override
	public void clearDropState() {
	}

	@Override
	public void repaintDropIndicator() {
	}
}
