package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps the component tree in step with the form model and the designer selection, and pushes tree
 * selection back to the designer.
 */
class FormTreeListener
	extends MouseAdapter
	implements ValuesListener, PropertyChangeListener, TreeSelectionListener
{
	final ComponentTreePanel designer;

	FormTreeListener( ComponentTreePanel designer ) {
		this.designer = designer;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// Acts on the designer's current selection, not on the node under the mouse.
		if( e.getClickCount() == 2 ) {
			// edit with viewer

			// get selected components
			FormSelectable[] selectables = designer.designer.getSelectedSelectables();

			// get view/edit action and run it
			Action viewEditAction = designer.designer.getToolkitSupport().createSelectionAction( selectables );
			if( viewEditAction != null && viewEditAction.isEnabled() ) {
				viewEditAction.actionPerformed( new ActionEvent(
					e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getModifiers() ) );
			}
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	/**
	 * Called on both press and release, since platforms differ in which event is the popup
	 * trigger.
	 */
	private void showPopupIfTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			Point p = e.getPoint();

			// get path for point
			TreePath path = designer.tree.getPathForLocation( p.x, p.y );
			if( path != null ) {
				// if not selected, select node under mouse
				if( !designer.tree.isPathSelected( path ) )
					designer.tree.setSelectionPath( path );

				// show popup menu
				designer.designer.showContextMenu(
					designer.tree, p,
					e.getModifiersEx() | 0x80000000 );
			}
		}
	}

	@Override
	public void valuesChanged( ModelChange[] changes ) {
		designer.tree.cancelEditing();

		ComponentTreeModel treeModel = (ComponentTreeModel) designer.tree.getModel();
		boolean needExpandAndSelect = false;
		boolean oldUpdatingSelection = designer.updatingSelection;
		// Tree selection events fired by the model updates below are ignored by valueChanged while
		// this is set. The finally block restores the previous value, so nested calls keep the
		// outer state.
		designer.updatingSelection = true;
		try {
			for( ModelChange ch : changes ) {
				// Types not listed are ignored.
				switch( ch.getType() ) {
					case ModelChange.FORM_CHANGED:
						designer.rebuildModel();
						break;

					case ModelChange.LAYOUT_CHANGED:
						treeModel.componentChanged( ch.getContainer() );
						break;

					case ModelChange.COMPONENT_ADDED:
						treeModel.moveComponent( ch.getComponent(), ch.getContainer(), ch.getComponentIndex() );

						// remember to expand and select entire path
						designer.tree.expandPath( treeModel.getTreePath( ch.getContainer() ) );
						needExpandAndSelect = true;
						break;

					case ModelChange.COMPONENT_REMOVED:
						treeModel.removeComponent( ch.getComponent() );
						break;

					case ModelChange.COMPONENT_FIELD_CHANGED:
						// Only the "menuBar" property rebuilds the menu bar node; every other
						// property falls through to componentChanged.
						if( "menuBar".equals( ch.getPropertyName() ) ) {
							treeModel.updateMenuBarNode( ch.getComponent() );
							break;
						}
						// fall through

					case ModelChange.COMPONENT_PROPERTY_CHANGED:
					case ModelChange.AUXILIARY_PROPERTY_CHANGED:
						treeModel.componentChanged( ch.getComponent() );
						break;

					case ModelChange.EVENT_ADDED:
					case ModelChange.EVENT_REMOVED:
						treeModel.componentChanged( ch.getComponent() );
						break;

					case ModelChange.BINDING_GROUP_ADDED:
						treeModel.addBindingGroup( ch.getBindingGroup(), ch.getBindingIndex() );
						designer.tree.repaint();
						break;

					case ModelChange.BINDING_GROUP_REMOVED:
						treeModel.removeBindingGroup( ch.getBindingGroup() );
						designer.tree.repaint();
						break;

					case ModelChange.BINDING_GROUP_PROPERTY_CHANGED:
						treeModel.bindingGroupChanged( ch.getBindingGroup() );
						break;

					case ModelChange.BINDING_ADDED:
					case ModelChange.BINDING_REMOVED:
					case ModelChange.BINDING_PROPERTY_CHANGED:
						treeModel.bindingGroupChanged( ch.getBindingGroup() );
						designer.tree.repaint();
						break;

					default:
						break;
				}
			}
		} finally {
			designer.updatingSelection = oldUpdatingSelection;
		}

		// Runs only after an insertion, and after the flag is restored.
		if( needExpandAndSelect )
			designer.syncSelection();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		switch( e.getPropertyName() ) {
			case "selection":
				designer.syncSelection();
				break;

			case "model":
				designer.rebuildModel();
				break;

			case "mode":
				designer.setViewMode( (Integer) e.getNewValue() );
				break;

			case "i18nMessagesChanged":
				designer.refreshMessageNodes();
				break;

			case "hoverComponent":
				designer.setSelectedComponent( (FormComponent) e.getNewValue() );
				break;

		}
	}

	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// ignore selection changes made while updating
		if( designer.updatingSelection )
			return;

		// Always false here, since a true value returned above.
		boolean oldUpdatingSelection = designer.updatingSelection;
		designer.updatingSelection = true;
		try {
			TreePath[] treeSelectedPaths = designer.tree.getSelectionPaths();
			if( treeSelectedPaths != null ) {
				ArrayList<FormSelectable> formSelectedPaths = new ArrayList<>( treeSelectedPaths.length );
				for( TreePath treeSelectedPath : treeSelectedPaths ) {
					// Nodes whose user object is not a FormSelectable are skipped, so the designer
					// may receive an empty selection.
					Object lastTreeNode = ((DefaultMutableTreeNode)treeSelectedPath.getLastPathComponent()).getUserObject();
					if( lastTreeNode instanceof FormSelectable )
						formSelectedPaths.add( (FormSelectable)lastTreeNode );
				}

				FormSelectable[] selectables = formSelectedPaths.toArray( new FormSelectable[formSelectedPaths.size()] );
				designer.designer.setSelection( selectables );
				designer.designer.resetSelectionFlag();
			} else
				designer.designer.clearSelectionIfNotEmpty();
		} finally {
			designer.updatingSelection = oldUpdatingSelection;
		}
	}
}
