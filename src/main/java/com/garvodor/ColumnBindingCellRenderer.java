package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer of the column bindings table: cells are shown disabled while the panel is
 * disabled.
 */
class ColumnBindingCellRenderer
	extends FormTableCellRenderer
{
	final FormBindingTablePanel owner;

	ColumnBindingCellRenderer( FormBindingTablePanel owner, boolean htmlEnabled ) {
		super( htmlEnabled );
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		c.setEnabled( owner.isEnabled() );
		return c;
	}
}
