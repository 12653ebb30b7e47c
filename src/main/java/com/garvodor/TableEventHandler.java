/*
 * Acts as the single mouse, model, property-change and list-selection listener for a
 * FormBindingsPanel's table. A double left-click edits the row under the pointer, and a popup
 * trigger first selects that row and then shows a menu of the panel's actions. Model changes
 * rebuild the table model inside an adjusting block, then restore the previous selection or select
 * a newly added element. Designer selection changes are mirrored into the table later on the event
 * dispatch thread. Table selection changes update the action states and push the selection back to
 * the designer, unless ignoreSelection is set or the change is still adjusting.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//---- class TableEventHandler --------------------------------------------

class TableEventHandler
	extends MouseAdapter
	implements ValuesListener, PropertyChangeListener, ListSelectionListener
{
	final FormBindingsPanel owner;
	/**
	 * While true, valueChanged returns at once, so table selection changes are not sent to the
	 * designer.
	 */
	boolean ignoreSelection;

	TableEventHandler(FormBindingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
			// rowAtPoint returns -1 when the point is below the last row, which the next check
			// rejects.
			int row = owner.table.rowAtPoint(e.getPoint());
			if(row >= 0)
				owner.editRow(row);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The popup trigger is checked on both press and release, because platforms differ in
		// which of the two reports it.
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if(e.isPopupTrigger()) {
			// adjust selection if required
			if(e.getSource() instanceof JTable) {
				int row = owner.table.rowAtPoint(e.getPoint());
				// Only an unselected row replaces the selection, so a right-click inside a
				// multi-row selection keeps all of it.
				if(row >= 0 && !owner.table.isRowSelected(row))
					owner.table.setRowSelectionInterval(row, row);
			}

			// Built anew for each popup from the panel's current action objects.
			ActionGroup actions = new ActionGroup(new Action[] {
				owner.addAction, owner.addGroupAction, owner.removeAction,
					null, owner.propertiesAction, null,
					owner.moveUpAction, owner.moveDownAction,
					null, owner.syncAction });

			// show popup menu
			FormGlobals.getContext().getViewHost().createPopupMenu(actions)
				.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	//---- implement ValuesListener -------------------------------------

	@Override
	public void valuesChanged(ModelChange[] changes) {
		// Captured before updateModel rebuilds the table, which can lose the row selection.
		FormObject[] selObjs = owner.getSelectedObjects();
		ListSelectionModel selectionModel = owner.table.getSelectionModel();
		// While adjusting, the selection events caused by the rebuild are skipped by valueChanged.
		selectionModel.setValueIsAdjusting(true);

		// Every listed change type rebuilds the whole model, once per matching change in the
		// batch; other types are ignored.
		for(ModelChange change : changes) {
			switch(change.getType()) {
				case ModelChange.FORM_CHANGED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_GROUP_ADDED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_GROUP_REMOVED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_GROUP_PROPERTY_CHANGED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_ADDED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_REMOVED:
					owner.updateModel();
					break;

				case ModelChange.BINDING_PROPERTY_CHANGED:
					owner.updateModel();
					break;
			}
		}

		// if undo is recorded, select the single affected element
		if(changes.length > 0 && changes[0].isUndoRecording()) {
			ModelChange change = changes[0];
			int type = change.getType();

			// A single recorded change of type BINDING_GROUP_ADDED or BINDING_ADDED, or the first
			// followed by the second, selects the affected element (in the pair, the second target);
			// any other batch restores the earlier selection.
			if(changes.length == 1) {
				if(type == ModelChange.BINDING_GROUP_ADDED)
					selObjs = new FormObject[] { change.getBindingGroup() };
				else if(type == ModelChange.BINDING_ADDED)
					selObjs = new FormObject[] { change.getBinding() };
			} else if(changes.length == 2) {
				ModelChange change2 = changes[1];
				if(type == ModelChange.BINDING_GROUP_ADDED &&
				   change2.getType() == ModelChange.BINDING_ADDED)
					selObjs = new FormObject[] { change2.getBinding() };
			}
		}

		// restore selection
		owner.table.clearSelection();
		owner.setSelectedObjects(selObjs);

		selectionModel.setValueIsAdjusting(false);
		// Called directly, because the adjusting events were skipped by valueChanged.
		owner.updateActionStates();
	}

	//---- implement PropertyChangeListener -----------------------------

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		switch(e.getPropertyName()) {
			case "uiToolkit":
				owner.updateActionStates();
				break;

			case "model":
				owner.updateModel();
				break;

			case "selection0":
				// restore selection later on the event dispatch thread
				FormSelectable[] selection = owner.designer.getSelectedSelectables();
				EventQueue.invokeLater(() -> owner.selectRows(selection));
				break;
		}
	}

	//---- implement ListSelectionListener ------------------------------

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(ignoreSelection)
			return;
		// Adjusting events are skipped, so the designer is updated once per finished selection
		// change.
		if(e.getValueIsAdjusting())
			return;

		owner.updateActionStates();
		owner.selectInDesigner();
	}
}
