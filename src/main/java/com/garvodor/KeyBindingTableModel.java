/*
 * Read-only table model with one row per InputMapBinding, showing its keyStroke, actionKey and
 * action fields in that order. The array is stored as passed, so the row count follows its length.
 */
package com.garvodor;

import javax.swing.table.AbstractTableModel;

class KeyBindingTableModel
    extends AbstractTableModel
{
    private final String[] columnNames = { "Key Stroke", "Action Key", "Action" };
    private final InputMapBinding[] bindings;

    KeyBindingTableModel( InputMapBinding[] bindings ) {
	this.bindings = bindings;
    }

    @Override
    public int getRowCount() {
	return bindings.length;
    }

    @Override
    public int getColumnCount() {
	return columnNames.length;
    }

    @Override
    public String getColumnName( int col ) {
	return columnNames[ col ];
    }

    @Override
    public Object getValueAt( int row, int col ) {
	switch( col ) {
	    case 0: return bindings[ row ].keyStroke;
	    case 1: return bindings[ row ].actionKey;
	    case 2: return bindings[ row ].action;
	    default: return null;
	}
    }
}
