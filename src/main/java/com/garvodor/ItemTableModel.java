package com.garvodor;

import javax.swing.table.DefaultTableModel;

/**
 * Table model backed by arrays of objects (the sample model of new tables), like
 * ObjectComboBoxModel and ObjectListModel for combo boxes and lists.
 */
class ItemTableModel
	extends DefaultTableModel
	implements FormEventHook
{
	public ItemTableModel( Object[][] data, Object[] columnNames ) {
		super( data, columnNames );
	}
}
