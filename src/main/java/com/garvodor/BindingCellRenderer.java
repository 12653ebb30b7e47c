package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer of the bindings panel: shows the styled descriptions of the table model;
 * cells are shown disabled while the table is disabled.
 */
class BindingCellRenderer
	extends FormTableCellRenderer
{
	final FormBindingsPanel owner;

	BindingCellRenderer( FormBindingsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		if( value instanceof TextBuilder )
			setRichText( (TextBuilder) value );
		c.setEnabled( table.isEnabled() );
		return c;
	}
}
