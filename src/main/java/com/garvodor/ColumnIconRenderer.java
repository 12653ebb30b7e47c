package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;

/**
 * Cell renderer for column headers of locales.
 * Displays the country flag icon according to the column locale (for all columns after
 * the key column).
 */
class ColumnIconRenderer
	extends HeaderCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		int column2 = table.convertColumnIndexToModel( column );
		if( column2 > 0 ) {
			LocaleTableModel model = (LocaleTableModel) table.getModel();
			Locale locale = model.getLocaleAt( column2 );
			setIcon( ValueUtils.getFlagIcon( locale ) );
		} else
			setIcon( null );

		return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	}
}
