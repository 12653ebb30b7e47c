package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer that paints the first column in the disabled foreground color.
 */
class DisabledCellRenderer extends FormTableCellRenderer
{
	final KeyBindingsEditor delegate;
	final ActionMapPanel owner;

	DisabledCellRenderer( final ActionMapPanel owner,
		final KeyBindingsEditor panel )
	{
		super();
		this.owner = owner;
		this.delegate = panel;
	}

	@Override
	public Component getTableCellRendererComponent( final JTable table, final Object value,
		final boolean isSelected, final boolean hasFocus, final int row, final int column )
	{
		// set disabledForeground color for first column
		setForeground( (column == 0)
			? UIManager.getColor( "Label.disabledForeground" )
			: null );

		return super.getTableCellRendererComponent( table, value, false, false, row, column );
	}
}
