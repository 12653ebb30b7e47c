package com.garvodor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormRoot;

/**
 * Drag source and drop target of the structure tree: moves (or, with the shortcut
 * key held down or a copy drop, copies) components to another position in the form.
 * A drop row of -1 means before the node, 0 into the node and 1 after the node.
 */
class TreeDropTarget
	implements DropTargetHandler, DragTransferSource
{
	private final ComponentTreePanel owner;

	/** The components dragged from this tree, while the drag lasts. */
	private FormComponent[] draggedComponents;
	private boolean shortcutDown;

	TreeDropTarget( ComponentTreePanel owner ) {
		this.owner = owner;
	}

	void setShortcutDown( boolean shortcutDown ) {
		this.shortcutDown = shortcutDown;
	}

	//---- DragTransferSource ----

	@Override
	public Transferable createTransferable( DragGestureEvent dge ) {
		TreePath[] paths = owner.tree.getSelectionPaths();
		if( paths == null )
			return null;

		ArrayList<FormComponent> comps = new ArrayList<>();
		for( TreePath path : paths ) {
			Object node = path.getLastPathComponent();
			if( !(node instanceof FormComponentTreeNode) )
				return null;
			FormComponent comp = ((FormComponentTreeNode) node).getComponent();
			// the form root and the top-level components stay where they are
			if( comp instanceof FormRoot || comp.getParent() instanceof FormRoot || comp.getParent() == null )
				return null;
			comps.add( comp );
		}

		draggedComponents = ComponentUtils.removeNestedComponents( comps.toArray( new FormComponent[comps.size()] ) );
		return new SingleFlavorTransferable( new SerializableHolder( draggedComponents ), ComponentTreePanel.paletteFlavor );
	}

	@Override
	public void handleDrop( DragSourceDropEvent dsde ) {
		draggedComponents = null;
	}

	//---- DropTargetHandler ----

	@Override
	public boolean canDropOnComponentNode( ComponentTreeNode node, TreePath componentPath, int dropRow ) {
		return node.isDataFlavorSupported( ComponentTreePanel.paletteFlavor )
			&& findTarget( componentPath, dropRow, draggedComponents ) != null;
	}

	@Override
	public boolean dropOnContainerNode( DropEventWrapper wrapper, TreePath containerPath, int dropRow ) {
		if( !wrapper.isDataFlavorSupported( ComponentTreePanel.paletteFlavor ) )
			return false;

		FormComponent[] comps;
		try {
			comps = (FormComponent[]) ((SerializableHolder) wrapper.getTransferable()
				.getTransferData( ComponentTreePanel.paletteFlavor )).getValue();
		} catch( Exception ex ) {
			ex.printStackTrace();
			return false;
		}
		// a click in add mode hands none: the component of the chosen palette item, named as the canvas names it
		if( comps.length == 0 ) {
			FormComponent comp = (FormComponent) owner.designer.getUIToolkit().createInstance(
				ComponentSource.class, owner.designer, owner.designer.getPaletteItem() ).getPrimary();
			comp.setName( owner.designer.getComponentCache().generateName( comp.getClassName() ) );
			comps = new FormComponent[] { comp };
		}

		FormContainer container = findTarget( containerPath, dropRow, comps );
		if( container == null )
			return false;
		// a new scrollable component (e.g. a table) goes into a new scroll pane if the user wants it so
		if( comps[0].getParent() == null )
			comps[0] = ComponentUtils.wrapInLayoutContainer( comps[0], container, owner.designer );

		int index;
		if( dropRow == 0 )
			index = container.getComponentCount();
		else {
			FormComponent comp = ((FormComponentTreeNode) containerPath.getLastPathComponent()).getComponent();
			index = container.getComponentIndex( comp ) + ((dropRow > 0) ? 1 : 0);
		}

		boolean copy = shortcutDown || wrapper.getDropAction() == DnDConstants.ACTION_COPY;
		// the layout of the container gives the components of the form its constraints, as its own drop does
		LayoutController controller = owner.designer.getLayoutController( container );
		if( controller != null && comps[0].getParent() != null && controller.addDroppedComponents( container, 0, index, comps, copy ) )
			return true;
		// or the one it gives an inserted (or new) component; components staying in the container keep theirs
		FormLayoutConstraints[] constraints = new FormLayoutConstraints[comps.length];
		for( int i = 0; i < comps.length; i++ ) {
			if( comps[i].getParent() == container && comps[i].getConstraints() != null )
				constraints[i] = (FormLayoutConstraints) comps[i].getConstraints().clone();
		}
		FormComponent[] added = ComponentUtils.addComponentsPlaced( comps, container, constraints, index, copy, owner.designer );
		owner.designer.selectComponents( added, true );
		return true;
	}

	@Override
	public boolean canDropAt( DropTargetDragEvent e, TreePath dropTargetPath ) {
		return e.isDataFlavorSupported( ComponentTreePanel.paletteFlavor );
	}

	/**
	 * The drop handler paints the indicator; the tree only needs to be repainted.
	 */
	@Override
	public void setDropLocation( TreePath containerPath, int dropRow ) {
		repaintDropIndicator();
	}

	@Override
	public void clearDropState() {
		repaintDropIndicator();
	}

	@Override
	public void repaintDropIndicator() {
		owner.tree.repaint();
	}

	/**
	 * The container that the components would be added to; null if they can not be dropped there
	 * (e.g. into themselves or one of their children, or a window into a panel).
	 */
	private FormContainer findTarget( TreePath path, int dropRow, FormComponent[] comps ) {
		if( path == null || !(path.getLastPathComponent() instanceof FormComponentTreeNode) )
			return null;

		FormComponent comp = ((FormComponentTreeNode) path.getLastPathComponent()).getComponent();
		FormContainer container = (dropRow == 0)
			? ((comp instanceof FormContainer) ? (FormContainer) comp : null)
			: comp.getParent();
		if( container == null || container instanceof FormRoot )
			return null;

		if( comps != null ) {
			// windows, non-visual beans and popup menus go into the root only
			LayoutController controller = owner.designer.getLayoutController( container );
			for( FormComponent dragged : comps ) {
				if( controller != null && !controller.acceptsComponent( dragged ) )
					return null;
			}
			for( FormContainer c = container; c != null; c = c.getParent() ) {
				for( FormComponent dragged : comps ) {
					if( c == dragged )
						return null;
				}
			}
		}
		return container;
	}
}
