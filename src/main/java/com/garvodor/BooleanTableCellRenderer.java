/*
 * Paints Boolean table cells with one shared check box: each call restyles the same instance from
 * the table's colors, its editability and the cell's focus, then returns that instance for
 * painting.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Renders Boolean table cells as centered check boxes, with the table's selection colors and
 * the focus border of the look and feel.
 */
class BooleanTableCellRenderer
	extends JCheckBox
	implements TableCellRenderer
{
	private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder( 1, 1, 1, 1 );

	BooleanTableCellRenderer() {
		setHorizontalAlignment( SwingConstants.CENTER );
		// JCheckBox does not paint its border by default, so without this the focus border set per
		// cell would not show.
		setBorderPainted( true );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		setForeground( isSelected ? table.getSelectionForeground() : table.getForeground() );
		setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
		setEnabled( table.isEnabled() && table.isCellEditable( row, column ) );
		// Only Boolean.TRUE checks the box; null or any other value shows it unchecked.
		setSelected( Boolean.TRUE.equals( value ) );

		// Without focus, or when the look and feel has no focus border, the empty border is used
		// instead.
		Border focusBorder = hasFocus ? UIManager.getBorder( "Table.focusCellHighlightBorder" ) : null; //NON-NLS
		setBorder( (focusBorder != null) ? focusBorder : NO_FOCUS_BORDER );
		return this;
	}
}
