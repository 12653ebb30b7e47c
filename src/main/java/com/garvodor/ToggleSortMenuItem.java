/*
 * Menu action that switches the properties table to one grouping order. It is shown as selected
 * when the table model uses that order.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ToggleSortMenuItem
extends SharedAction
{
	final PropertiesViewPanel view;
	private final SortOrder sortMode;

	ToggleSortMenuItem( PropertiesViewPanel view, SortOrder sortMode )
	{
		super(2);
		this.view = view;
		this.sortMode = sortMode;

		switch( sortMode ) {
			case CATEGORY        : DesignerStrings.addMenuEntry(this, DesignerStrings.groupByCategoryBase); break;
			case DEFINING_TYPE   : DesignerStrings.addMenuEntry(this, DesignerStrings.groupByTypeBase); break;
			case ALPHABETIC      : DesignerStrings.addMenuEntry(this, DesignerStrings.alphabeticalBase); break;
		}
	}

	void syncSelection()
	{
		setSelected( ((DesignTableModel)view.table.getModel()).getGroupingType() == sortMode );
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		view.table.commitEdit();
		// The pending table edit is committed first so regrouping does not lose it. If the item is
		// already selected, a 'selected' change is fired anyway so listeners still react.
		if(!isSelected())
			setSelected(true);
		else
			firePropertyChange("selected", Boolean.FALSE, Boolean.TRUE);
		((DesignTableModel)view.table.getModel()).setGroupingType(sortMode);
		view.refresh();
	}
}
