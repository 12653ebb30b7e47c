/*
 * Four-column table model of source files, each with a checkbox. setForms installs parallel arrays
 * of files and type strings and selects every row. selectAll, selectNone, toggleSelection and
 * checkbox edits change the selection and fire table events. getSelectedForms and countSelected
 * read the selection back. The model reports zero rows until setForms is called, and the selection
 * methods must run after setForms because selected starts out null.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class FormTableModel
    extends AbstractTableModel
{
    private static final int COLUMN_SELECTED = 0;
    private static final int COLUMN_FORM = 1;
    private static final int COLUMN_DIRECTORY = 2;
    private static final int COLUMN_TYPE = 3;

    private SourceFile[] forms;
    private String[] types;
    private boolean[] selected;

    /**
     * types must be at least as long as forms, since getValueAt indexes it by row.
     */
    void setForms( SourceFile[] forms, String[] types ) {
	this.forms = forms;
	this.types = types;
	selected = new boolean[ forms.length ];
	Arrays.fill( selected, true );
	this.fireTableDataChanged();
    }

    void selectAll() {
	Arrays.fill( selected, true );
	this.fireTableDataChanged();
    }

    void selectNone() {
	Arrays.fill( selected, false );
	this.fireTableDataChanged();
    }

    void toggleSelection( int row ) {
	// Fires an update only for that row's checkbox cell.
	selected[ row ] = ! selected[ row ];
	this.fireTableCellUpdated( row, COLUMN_SELECTED );
    }

    SourceFile[] getSelectedForms() {
	// Result keeps the table order of the forms.
	ArrayList<SourceFile> list = new ArrayList<SourceFile>( forms.length );
	for( int i = 0; i < forms.length; i++ ) {
	    if( selected[ i ] )
		list.add( forms[ i ] );
	}
	return list.toArray( new SourceFile[ list.size() ] );
    }

    int countSelected() {
	int cnt = 0;
	for( boolean s : selected )
	    if( s ) cnt++;
	return cnt;
    }

    @Override
    public String getColumnName( int col ) {
	// The checkbox column returns null as its title.
	switch( col ) {
	    case COLUMN_FORM: return "Form";
	    case COLUMN_DIRECTORY: return "Directory";
	    case COLUMN_TYPE: return "Type";
	    default: return null;
	}
    }

    @Override
    public Class<?> getColumnClass( int col ) {
	switch( col ) {
	    case COLUMN_SELECTED: return Boolean.class;
	    default: return String.class;
	}
    }

    @Override
    public int getRowCount() {
	return (forms != null) ? forms.length : 0;
    }

    @Override
    public int getColumnCount() {
	return 4;
    }

    @Override
    public Object getValueAt( int row, int col ) {
	switch( col ) {
	    case COLUMN_SELECTED: return selected[ row ];
	    case COLUMN_FORM: return forms[ row ].getName();
	    // Shows the path of the file's parent.
	    case COLUMN_DIRECTORY: return forms[ row ].getParent().getPath();
	    case COLUMN_TYPE: return types[ row ];
	    default: return null;
	}
    }

    @Override
    public void setValueAt( Object aValue, int row, int col ) {
	// Only the checkbox column is editable, so the value is always taken as the Boolean selection
	// flag.
	selected[ row ] = ((Boolean) aValue).booleanValue();
	fireTableCellUpdated( row, col );
    }

    @Override
    public boolean isCellEditable( int row, int col ) {
	return (col == COLUMN_SELECTED);
    }
}
