/*
 * Wraps an existing SwingTableModel, handed to the superclass constructor, and reports every cell
 * as editable, while keeping references to the owning property editor and the row source.
 */
package com.garvodor;

import com.garvodor.model.SwingTableModel;

/**
 * Table model that is always editable
 */
class AlwaysEditableTableModel
	extends SwingTableModel
{
	final TableModelEditor rowSource;
	final TableModelPropertyEditor tableOwner;

	AlwaysEditableTableModel( TableModelPropertyEditor tableOwner, SwingTableModel _super, TableModelEditor rowSource ) {
		super( _super );
		this.tableOwner = tableOwner;
		this.rowSource = rowSource;
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return true;
	}
}
