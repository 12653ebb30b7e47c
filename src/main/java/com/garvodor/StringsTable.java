package com.garvodor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * The table of a {@link LocalizeDialog}: one row per key, one column per locale. Editing a
 * string starts with its text selected, so typing replaces it.
 */
class StringsTable
	extends BaseTable
{
	final LocalizeDialog owner;

	StringsTable( LocalizeDialog owner ) {
		this.owner = owner;
	}

	@Override
	public Component prepareEditor( TableCellEditor editor, int row, int column ) {
		Component c = super.prepareEditor( editor, row, column );
		if( c instanceof JTextComponent )
			((JTextComponent) c).selectAll();
		return c;
	}

	@Override
	public boolean editCellAt( int row, int column, EventObject e ) {
		// the key column (model column 0) is not edited here
		if( convertColumnIndexToModel( column ) == 0 )
			return false;
		return super.editCellAt( row, column, e );
	}
}
