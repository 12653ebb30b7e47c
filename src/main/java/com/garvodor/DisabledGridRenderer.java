/*
 * Table cell renderer that draws column 2 in the look-and-feel's disabled label colour and never
 * paints selection or focus.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

class DisabledGridRenderer extends FormTableCellRenderer {
	final ShortcutPanel owner;

	DisabledGridRenderer( ShortcutPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
												int row, int column ) {
		// Passing null clears a colour left by an earlier column-2 cell, because one renderer
		// instance paints every cell.
		setForeground( (column == 2) ? UIManager.getColor( "Label.disabledForeground" ) : null );

		return super.getTableCellRendererComponent( table, value, false, false, row, column );
	}
}
