/*
 * Presents form bindings as table rows with a check box column for picking rows, plus read-only
 * columns for source path, column name, column class and editable flag. A boolean array parallel
 * to the rows holds the check marks; setBindings and the setValues override both route through it,
 * so the array is re-created, all false, whenever the rows change.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.util.Arrays;

class FormBindingTableModel
	extends RowTableModel
{
	private final static int COL_SELECTED = 0;
	private final static int COL_SOURCE_PATH = 1;
	private final static int COL_COLUMN_NAME = 2;
	private final static int COL_COLUMN_CLASS = 3;
	private final static int COL_EDITABLE = 4;

	private final static String[] COLUMN_NAMES = new String[] {
		BindingStrings.lookup( BindingStrings.COLUMN_ACTION_SELECTED ),
		BindingStrings.lookup( BindingStrings.COLUMN_ACTION_SOURCE_PATH ),
		BindingStrings.lookup( BindingStrings.COLUMN_ACTION_COLUMN_NAME ),
		BindingStrings.lookup( BindingStrings.COLUMN_ACTION_COLUMN_CLASS ),
		BindingStrings.lookup( BindingStrings.COLUMN_ACTION_EDITABLE ),
	};

	/**
	 * One entry per row, indexed like the rows.
	 */
	boolean[] selected = new boolean[0];

	public FormBinding[] getBindings() {
		return (FormBinding[]) rows.toArray( new FormBinding[rows.size()] );
	}

	public void setBindings( FormBinding[] bindings ) {
		super.setValues( bindings );
		// Null bindings leave zero rows and an empty selection.
		selected = new boolean[(bindings != null) ? bindings.length : 0];
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName( int columnIndex ) {
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		switch (columnIndex) {
			case COL_SELECTED:
			case COL_EDITABLE:
				return Boolean.class;
		}
		return super.getColumnClass( columnIndex );
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		FormBinding binding = (FormBinding) getValue( rowIndex );

		switch (columnIndex) {
			case COL_SELECTED:
				return selected[rowIndex];

			case COL_SOURCE_PATH:
				return binding.getSourcePath();

			case COL_COLUMN_NAME:
				Object colName = binding.getProperty( "columnName" );
				// An internationalized column name is shown as its scope with an overlay icon
				// instead of the raw value.
				if( colName instanceof MessageVariant ) {
					return new IconText( ((MessageVariant)colName).getScope(), IconLoader.getIcon( "com/garvodor/designer/resources/i18n_ovr.png" ) );
				}
				return colName;

			case COL_COLUMN_CLASS:
				return binding.getPropertyString( "columnClass" );

			case COL_EDITABLE:
				// A missing editable property shows as true.
				return binding.getPropertyBoolean( "editable", true );
		}

		return null;
	}

	@Override
	public void setValueAt( Object value, int rowIndex, int columnIndex )
	{
		// Only column 0 is editable, so this stores the check mark; the value must be a Boolean.
		selected[rowIndex] = (Boolean) value;
		fireTableCellUpdated( rowIndex, columnIndex );
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return (columnIndex == COL_SELECTED);
	}

	void selectAll( boolean select )
	{
		Arrays.fill( selected, select );
		fireTableDataChanged();
	}

	//---- RowTableModel ------------------------------------------------------

	@Override
	public void setValues( Object[] bindings )
	{
		// Goes through setBindings so the selection array is resized too; setBindings calls the
		// super version, so there is no recursion.
		setBindings( (FormBinding[]) bindings );
	}

	@Override
	public Object[] getValues()
	{
		return getBindings();
	}
}
