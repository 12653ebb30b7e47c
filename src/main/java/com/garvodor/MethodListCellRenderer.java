package com.garvodor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the exclude items of the localization options by their display text
 * ("property (class)"), with the stored text as tool tip.
 */
class MethodListCellRenderer
	extends DefaultListCellRenderer
{
	final LocalizationOptionsPanel owner;

	MethodListCellRenderer( LocalizationOptionsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		NamedValue2 item = (NamedValue2) value;
		super.getListCellRendererComponent( list, (item != null) ? item.name : null, index, isSelected, cellHasFocus );
		setToolTipText( (item != null) ? (String) item.value : null );
		return this;
	}
}
