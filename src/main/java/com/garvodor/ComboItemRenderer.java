/*
 * Draws the items of a combo list. The base renderer first sets the colors and the text. For
 * NamedValue2 items the text is then replaced by the item's name, and the font becomes bold when
 * the item's value equals the owner's default value.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders the items of a FrequencyCombo by name; the item of the default value is bold.
 */
class ComboItemRenderer
	extends BasicComboBoxRenderer
{
	private final FrequencyCombo owner;

	ComboItemRenderer( FormComboBox<?> comboBox, FrequencyCombo owner ) {
		this.owner = owner;
		setFont( comboBox.getFont() );
	}

	@Override
	@SuppressWarnings( "rawtypes" )
	public Component getListCellRendererComponent( JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if( value instanceof NamedValue2 ) {
			NamedValue2 item = (NamedValue2) value;
			setText( item.name );
			boolean isDefault = StringUtil.safeEquals( item.value, owner.getDefaultValue() );
			// The renderer is reused for every cell, so the style is set on each call. Without
			// this, a plain item drawn after a bold one would stay bold.
			setFont( getFont().deriveFont( isDefault ? Font.BOLD : Font.PLAIN ) );
		}
		return this;
	}
}
