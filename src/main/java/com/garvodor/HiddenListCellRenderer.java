/*
 * A combo box list renderer that draws the closed combo value normally but hides every row of the
 * drop-down list.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class HiddenListCellRenderer
	extends DefaultListCellRenderer
{
	private final JLabel label = new JLabel();

	final PopupComboBox owner;

	HiddenListCellRenderer( PopupComboBox owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// Index -1 is the value shown in the closed combo box, so it keeps the normal rendering.
		if( index < 0 )
			return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// A single shared empty label with a negative preferred height is returned for every row,
		// so the rows take no visible space.
		label.setPreferredSize( new Dimension( 0, -10000 ) );
		return label;
	}
}
