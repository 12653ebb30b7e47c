/*
 * One listener ties a ComponentTreePanel's tree to the designer in both directions: mouse events
 * open the view/edit action or the context menu, model and designer property changes update the
 * tree, and tree selection changes update the designer. The panel's updatingSelection flag
 * prevents feedback: valuesChanged sets it while it changes nodes, and valueChanged returns early
 * while it is set. Both methods save the old flag and restore it in a finally block, so nesting
 * and exceptions leave it as it was.
 */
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

class FormTreeListener
	extends MouseAdapter
	implements ValuesListener, PropertyChangeListener, TreeSelectionListener
{
	final ComponentTreePanel treePanel;

	FormTreeListener( ComponentTreePanel treePanel ) {
		this.treePanel = treePanel;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// The action works on the designer's current selection, which the first click of the
		// double click has already set; it runs only if the toolkit support returns one and it is
		// enabled.
		if( e.getClickCount() == 2 ) {
			// edit with viewer

			// get selected components
			FormSelectable[] selectables = treePanel.designer.getSelectedSelectables();

			// get view/edit action and run it
			Action viewEditAction = treePanel.designer.getToolkitSupport().createSelectionAction( selectables );
			if( viewEditAction != null && viewEditAction.isEnabled() ) {
				viewEditAction.actionPerformed( new ActionEvent(
					e.getSource(), ActionEvent.ACTION_PERFORMED, null, e.getModifiers() ) );
			}
		}
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// The popup check is made on both press and release because platforms differ in which of
		// the two is the popup trigger.
		showPopupIfTrigger( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupIfTrigger( e );
	}

	private void showPopupIfTrigger( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			Point p = e.getPoint();

			// get path for point
			TreePath path = treePanel.tree.getPathForLocation( p.x, p.y );
			// Clicks outside any row show no menu. Right-clicking an unselected node replaces the
			// selection, while right-clicking a selected node keeps a multiple selection intact
			// for the menu.
			if( path != null ) {
				// if not selected, select node under mouse
				if( !treePanel.tree.isPathSelected( path ) )
					treePanel.tree.setSelectionPath( path );

				// show popup menu
				treePanel.designer.showContextMenu(
					treePanel.tree, p,
					e.getModifiersEx() | 0x80000000 );
			}
		}
	}

	@Override
	public void valuesChanged( ModelChange[] changes ) {
		// Any open cell edit is stopped before nodes are moved, removed or rebuilt.
		treePanel.tree.cancelEditing();

		ComponentTreeModel treeModel = (ComponentTreeModel) treePanel.tree.getModel();
		boolean needExpandAndSelect = false;
		// The flag is raised so that tree selection events caused by the model updates below are
		// ignored by valueChanged.
		boolean oldUpdatingSelection = treePanel.updatingSelection;
		treePanel.updatingSelection = true;
		try {
			for( ModelChange ch : changes ) {
				switch( ch.getType() ) {
					case ModelChange.FORM_CHANGED:
						treePanel.rebuildModel();
						break;

					case ModelChange.LAYOUT_CHANGED:
						treeModel.componentChanged( ch.getContainer() );
						break;

					case ModelChange.COMPONENT_ADDED:
						treeModel.moveComponent( ch.getComponent(), ch.getContainer(), ch.getComponentIndex() );

						// remember to expand and select entire path
						treePanel.tree.expandPath( treeModel.getTreePath( ch.getContainer() ) );
						// Selection is synced once after the loop, with the flag already restored,
						// rather than once per added component.
						needExpandAndSelect = true;
						break;

					case ModelChange.COMPONENT_REMOVED:
						treeModel.removeComponent( ch.getComponent() );
						break;

					case ModelChange.COMPONENT_FIELD_CHANGED:
						// A change of the menuBar field rebuilds the menu bar node only; any other
						// field change falls through and refreshes the component's node.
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
						treePanel.tree.repaint();
						break;

					case ModelChange.BINDING_GROUP_REMOVED:
						treeModel.removeBindingGroup( ch.getBindingGroup() );
						treePanel.tree.repaint();
						break;

					case ModelChange.BINDING_GROUP_PROPERTY_CHANGED:
						treeModel.bindingGroupChanged( ch.getBindingGroup() );
						break;

					case ModelChange.BINDING_ADDED:
					case ModelChange.BINDING_REMOVED:
					case ModelChange.BINDING_PROPERTY_CHANGED:
						treeModel.bindingGroupChanged( ch.getBindingGroup() );
						treePanel.tree.repaint();
						break;

					default:
						break;
				}
			}
		} finally {
			treePanel.updatingSelection = oldUpdatingSelection;
		}

		if( needExpandAndSelect )
			treePanel.syncSelection();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Property names not listed here are ignored.
		switch( e.getPropertyName() ) {
			case "selection":
				treePanel.syncSelection();
				break;

			case "model":
				treePanel.rebuildModel();
				break;

			case "mode":
				// The new value must be an Integer, since it is unboxed for setViewMode.
				treePanel.setViewMode( (Integer) e.getNewValue() );
				break;

			case "i18nMessagesChanged":
				treePanel.refreshMessageNodes();
				break;

			case "hoverComponent":
				treePanel.setSelectedComponent( (FormComponent) e.getNewValue() );
				break;

		}
	}

	/**
	 * Only nodes whose user object is a FormSelectable are passed on; any other selected node is
	 * skipped. An empty tree selection clears the designer selection if it has one.
	 */
	@Override
	public void valueChanged( TreeSelectionEvent e ) {
		// ignore selection changes made while updating
		if( treePanel.updatingSelection )
			return;

		boolean oldUpdatingSelection = treePanel.updatingSelection;
		// Raised while the designer selection is set, so tree selection events caused by that
		// update return at the check above.
		treePanel.updatingSelection = true;
		try {
			TreePath[] treeSelectedPaths = treePanel.tree.getSelectionPaths();
			if( treeSelectedPaths != null ) {
				ArrayList<FormSelectable> formSelectedPaths = new ArrayList<>( treeSelectedPaths.length );
				for( TreePath treeSelectedPath : treeSelectedPaths ) {
					Object lastTreeNode = ((DefaultMutableTreeNode)treeSelectedPath.getLastPathComponent()).getUserObject();
					if( lastTreeNode instanceof FormSelectable )
						formSelectedPaths.add( (FormSelectable)lastTreeNode );
				}

				FormSelectable[] selectables = formSelectedPaths.toArray( new FormSelectable[formSelectedPaths.size()] );
				treePanel.designer.setSelection( selectables );
				treePanel.designer.resetSelectionFlag();
			} else
				treePanel.designer.clearSelectionIfNotEmpty();
		} finally {
			treePanel.updatingSelection = oldUpdatingSelection;
		}
	}
}
