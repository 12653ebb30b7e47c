package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders a UI defaults font entry of a {@link SwingFontPanel}: its key, followed by the
 * description of the font, shown in that font (at the list's size).
 */
class FontCellRenderer
	extends DefaultListCellRenderer
{
	final SwingFontPanel panel;
	final FontEditor owner;

	FontCellRenderer( SwingFontPanel panel, FontEditor owner ) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		Object font = (value instanceof NamedValue2) ? ((NamedValue2) value).value : null;
		String text = (font instanceof Font)
			? value + " (" + FontEditor.describeFont( (Font) font ) + ')'
			: String.valueOf( value );

		super.getListCellRendererComponent( list, text, index, isSelected, cellHasFocus );

		if( font instanceof Font )
			setFont( ((Font) font).deriveFont( list.getFont().getSize2D() ) );
		return this;
	}
}
