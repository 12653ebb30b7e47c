package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

/**
 * "Move Up" / "Move Down" of the bindings panel: moves the selected binding group or binding
 * by one row (a binding at the edge of its group moves to the neighbor group).
 */
class MoveBindingAction
	extends SharedAction
{
	final FormBindingsPanel owner;
	private final boolean up;

	MoveBindingAction( FormBindingsPanel owner, boolean up ) {
		this.owner = owner;
		this.up = up;

		BindingStrings.addStrings( this, up ? BindingStrings.MOVE_UP_BASE : BindingStrings.MOVE_DOWN_BASE );
	}

	/**
	 * Returns the object of the row above or below the single selected row, or null if there
	 * is none (also if not exactly one row is selected).
	 */
	FormObject getNeighbor() {
		if( owner.table.getSelectedRowCount() != 1 )
			return null;
		int row = owner.table.getSelectedRow() + (up ? -1 : 1);
		return (row >= 0 && row < owner.table.getRowCount()) ? owner.tableModel.getObjectAt( row ) : null;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( !owner.designer.canModify() || getNeighbor() == null )
			return;

		FormObject object = owner.tableModel.getObjectAt( owner.table.getSelectedRow() );
		if( object instanceof FormBindingGroup )
			BindingUtils.moveBindingGroup( (FormBindingGroup) object, up );
		else
			BindingUtils.moveBinding( (FormBinding) object, up );

		owner.setSelectedObjects( new FormObject[] { object } );
	}
}
