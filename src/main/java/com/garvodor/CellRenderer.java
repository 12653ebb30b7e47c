package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the keys and values of the KeyChooserDialog on one line each (line breaks of
 * multi-line values shown as spaces); the full value is the tooltip.
 */
class CellRenderer
	extends DefaultTableCellRenderer
{
	final KeyChooserDialog host;

	CellRenderer( KeyChooserDialog host ) {
		this.host = host;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		String text = (value != null) ? value.toString() : null;
		String oneLine = (text != null) ? text.replaceAll( "\\s*(\r\n|\r|\n)\\s*", " " ) : null;
		super.getTableCellRendererComponent( table, oneLine, isSelected, hasFocus, row, column );
		setToolTipText( (text != null && !text.equals( oneLine )) ? text : null );
		return this;
	}
}
