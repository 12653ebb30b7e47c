/*
 * Connects a PropertiesViewPanel's table to designer events. Mouse presses and releases build a
 * popup from the clicked row's actions plus an add-binding action. Model changes are sorted into a
 * full selection reload or a cell refresh, and property and settings events trigger one of the
 * same two reactions. Filter edits set the table model's filter and store it in preferences. All
 * state is read from and written to the owner panel given at construction.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for model changes, selection changes and settings changes.<br>
 * Mouse listener for the table to show a popup menu.<br>
 * Change listener for the filter field to update the model accordingly.
 */
class ComponentTreeListener extends MouseAdapter implements ValuesListener, ObjectChangeListener,
														   PropertyChangeListener, ChangeListener, ListSelectionListener
{
	/**
	 * Every handler acts on this panel's table, designer, selection or filter field.
	 */
	final PropertiesViewPanel owner;

	ComponentTreeListener(PropertiesViewPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	/**
	 * Called from both press and release, because platforms differ in which of the two events
	 * reports the popup trigger.
	 */
	private void showPopupIfTriggered(MouseEvent e) {
		if(!e.isPopupTrigger())
			return;

		ActionGroup ag = new ActionGroup();

		// element (component or binding group) actions
		Point pt = e.getPoint();
		// rowAtPoint returns -1 outside the rows, so a click on empty space adds no row actions.
		final int row = owner.table.rowAtPoint(pt);
		if(row >= 0) {
			// A click on an unselected row selects only that row, so the actions work on what was
			// clicked. A click inside an existing multi-row selection keeps that selection.
			if(!owner.table.isRowSelected(row))
				owner.table.setRowSelectionInterval(row, row);

			DesignTableModel model = (DesignTableModel) owner.table.getModel();

			PropertyTableNode prop = model.getPropertyAt(row);
			int[] rows = owner.table.getSelectedRows();
			PropertyTableNode[] properties = model.getPropertiesAt(rows);

			// The clicked row's node builds the actions but receives all selected nodes, so its
			// actions can cover the whole selection.
			ActionGroup elementActions = prop.createActions(properties);
			if(elementActions != null) {
				// Checkable actions get the designer and table, then set their enabled state from
				// the selected rows before the menu appears.
				for (Action action : elementActions.getFlatActions())
					if(action instanceof CheckableAction) {
						CheckableAction checkableAction = (CheckableAction) action;
						checkableAction.bind(owner.designer, owner.table);
						checkableAction.refreshEnabled(model, rows, properties);
					}

				ag.addAction(elementActions);
			}

			// bind action
			int rowKind = model.getRowKind(row);
			// Row kinds 1 and 2 add the same action with true or false respectively; any other
			// kind adds none.
			if(rowKind == 1)
				ag.addAction(new AddBindingAction(owner, true, row));
			else if(rowKind == 2)
				ag.addAction(new AddBindingAction(owner, false, row));
		}

		// An empty group, such as after a click outside any row, shows no menu.
		if(ag.getActionCount() > 0)
			FormGlobals.getContext().getViewHost().createPopupMenu(ag).show(owner.table, pt.x, pt.y);
	}

	// called after model changed
	@Override
	public void valuesChanged(ModelChange[] changes) {
		// Stops any running cell edit before rows are rebuilt or refreshed.
		owner.table.removeEditor();

		boolean regenerate = false;
		boolean refresh = false;

		// This may be null, in which case only the type switch below decides.
		ComponentDropTarget dropTarget = owner.designer.getUIToolkit().createInstance(ComponentDropTarget.class);

		for(ModelChange change : changes) {
			// check drop handlers for custom reactions
			if(dropTarget != null) {
				// A drop target can ask for a refresh (1) or a regeneration (2) for any change, in
				// addition to the type rules.
				switch(dropTarget.getDropMode(change)) {
					case 1:
						refresh = true;
						break;
					case 2:
						regenerate = true;
						break;
					default:
						break;
				}
			}

			// Both flags only go from false to true, so a single change that needs regeneration
			// outweighs any number of refreshes.
			switch (change.getType()) {
				case ModelChange.LAYOUT_CHANGED:
					regenerate = true;
					break;

				// Falls through on purpose, so a change of a component of a shown class still
				// gets the managed-component and property-name checks.
				case ModelChange.CONSTRAINTS_PROPERTY_CHANGED:
					if (owner.isOfShownClass(change.getComponent())) {
						refresh = true;
					}
					//fall through
				case ModelChange.CONSTRAINTS_CHANGED:
				case ModelChange.COMPONENT_FIELD_CHANGED:
				case ModelChange.COMPONENT_PROPERTY_CHANGED:
					if (owner.isManagedComponent(change.getComponent())) {
						refresh = true;
					} else if ("$buttonGroup".equals(change.getPropertyName())) {
						regenerate = true;
					} else if ("$setComponentNames".equals(change.getPropertyName())) {
						refresh = true;
					}
					break;

				case ModelChange.COMPONENT_ADDED:
					if (owner.isManagedComponent(change.getComponent())) {
						regenerate = true;
					} else {
						refresh = true;
					}
					break;

				case ModelChange.COMPONENT_REMOVED:
					if (owner.isManagedComponent(change.getComponent())) {
						regenerate = true;
					} else {
						refresh = true;
					}
					break;

				case ModelChange.AUXILIARY_PROPERTY_CHANGED:
					if (owner.isManagedComponent(change.getComponent())) {
						refresh = true;
					}
					break;

				case ModelChange.LAYOUT_PROPERTY_CHANGED:
					if (owner.isManagedComponent(change.getContainer()) ||
						owner.isManagedContainer(change.getContainer())) {
						refresh = true;
					}
					break;

				case ModelChange.EVENT_ADDED:
				case ModelChange.EVENT_REMOVED:
					if (owner.isManagedComponent(change.getComponent())) {
						regenerate = true;
					}
					break;

				case ModelChange.EVENT_FIELD_CHANGED:
					if (owner.isManagedComponent(change.getComponent())) {
						refresh = true;
					}
					break;

				case ModelChange.BINDING_GROUP_ADDED:
				case ModelChange.BINDING_GROUP_REMOVED:
				case ModelChange.BINDING_GROUP_PROPERTY_CHANGED:
				case ModelChange.BINDING_ADDED:
				case ModelChange.BINDING_REMOVED:
					regenerate = true;
					break;

				case ModelChange.BINDING_PROPERTY_CHANGED:
					refresh = true;
					break;
			}
		}

		// Regeneration rebuilds the rows through setSelection, so the refresh flag is checked only
		// when no regeneration is needed.
		if(regenerate) {
			// regenerate table rows
			ArrayList<FormSelectable> newSelection = new ArrayList<>();
			if(owner.selection != null) {
				for(FormSelectable selectable : owner.selection) {
					// Keeps components still attached to a model, and binding groups whose root
					// still is. Elements removed by these changes drop out, which can leave the
					// selection empty.
					if((selectable instanceof FormComponent && ((FormComponent)selectable).getModel() != null) ||
						(selectable instanceof FormBindingGroup && ((FormBindingGroup)selectable).getRoot() != null &&
							((FormBindingGroup)selectable).getRoot().getModel() != null))
					{
						newSelection.add(selectable);
					}
				}
			}

			owner.setSelection(newSelection.toArray(new FormSelectable[newSelection.size()]));
		} else if(refresh) {
			// refresh table cells
			DesignTableModel model = (DesignTableModel) owner.table.getModel();
			model.refreshRows();
		}

		// Runs after every batch, whether or not any rows changed.
		owner.updateState();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Property names not listed here are ignored.
		switch (e.getPropertyName()) {
			case "selection":
				owner.setSelection((FormSelectable[]) e.getNewValue());
				break;

			case "lookAndFeel":
			case "beanInfoSearchPath":
			case "editorSearchPath":
				// reload selection
				if(owner.selection != null)
					owner.setSelection(owner.selection);
				break;

			case "modelClientPropertyChanged":
			case "i18nMessagesChanged":
				// refresh table
				DesignTableModel model = (DesignTableModel) owner.table.getModel();
				model.refreshRows();
				break;
		}
	}

	@Override
	public void changed(KeyedEvent e) {
		Object source = e.getSource();
		// A null key or one of the four listed settings keys refreshes the cells; the drop-target
		// check below runs for every event.
		if(e.key == null ||
			source == JavaCodeGeneratorSettings.CLASS_KEY ||
			source == I18nCodeGeneratorSettings.settingsKey ||
			source == BindingSettings.KEY ||
			source == MigLayoutSettings.settingsKey)
		{
			// refresh table
			DesignTableModel model = (DesignTableModel) owner.table.getModel();
			model.refreshRows();
		}

		// reload selection if a toolkit's drop target accepts the source
		for(DesignContext context : ToolkitRegistry.getToolkits()) {
			ComponentDropTarget dropTarget = context.createInstance(ComponentDropTarget.class);
			if(dropTarget != null && dropTarget.isAcceptable(source)) {
				if(owner.selection != null)
					owner.setSelection(owner.selection);
				break;
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Ignores the intermediate events of a drag across rows and reacts only to the final one.
		if(e.getValueIsAdjusting())
			return;

		// selected items changed
		owner.updateState();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Commits a pending cell edit before the filter is applied, so the edited value is not
		// dropped.
		owner.table.commitEdit();

		DesignTableModel model = (DesignTableModel) owner.table.getModel();
		model.setFilterText(owner.filterField.getText());
		// updateFilter runs after the model's text is set, and the text then saved to preferences
		// is read back from the model.
		owner.updateFilter();

		// remember filter
		PreferencesUtil.putStringOrRemove(ColorScheme.getPreferences(), "properties.filterstring",
			model.getFilterText(), "");
	}
}
