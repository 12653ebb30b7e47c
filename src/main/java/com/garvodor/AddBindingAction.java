package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Popup menu action "Expand" or "Collapse" of a group row in the properties table.
 */
class AddBindingAction
	extends SharedAction
{
	private final PropertiesViewPanel owner;
	private final boolean expand;
	private final int row;

	AddBindingAction( PropertiesViewPanel owner, boolean expand, int row ) {
		this.owner = owner;
		this.expand = expand;
		this.row = row;

		DesignerStrings.addMenuEntry( this, expand ? DesignerStrings.expandBase : DesignerStrings.collapseBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		((DesignTableModel) owner.table.getModel()).setRowExpanded( row, expand );
	}
}
