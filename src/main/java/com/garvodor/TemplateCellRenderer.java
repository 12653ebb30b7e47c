package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the code template names; a predefined template whose text differs from its default
 * (what Reset would restore) is shown in bold.
 */
class TemplateCellRenderer
	extends DefaultListCellRenderer
{
	final CodeTemplatesDialog owner;

	TemplateCellRenderer( CodeTemplatesDialog owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		String name = (String) value;
		if( name != null && owner.templates.isBundleName( name ) ) {
			String text = owner.edited.get( name );
			if( text == null )
				text = owner.templates.getTemplate( name );
			if( !StringUtil.safeEquals( text, owner.templates.getDefaultTemplate( name ) ) )
				setFont( getFont().deriveFont( Font.BOLD ) );
		}
		return this;
	}
}
