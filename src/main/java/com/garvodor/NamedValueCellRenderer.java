/*
 * List cell renderer that shows each NamedValue2 as its name followed by its value in parentheses,
 * then passes that text to the combo renderer.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renders named values as "name (value)".
 */
class NamedValueCellRenderer
	extends ComboCellRenderer
{
	final LookAndFeelListPanel panel;
	final LookAndFeelChooserDialog dialog;

	NamedValueCellRenderer(final LookAndFeelChooserDialog dialog,
			final LookAndFeelListPanel panel)
	{
		this.dialog = dialog;
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Any other value type fails with ClassCastException. A name "Dark" with value 2 is shown
		// as "Dark (2)".
		final NamedValue2 nv = (NamedValue2) value;
		return super.getListCellRendererComponent(list,
				nv.name + " (" + nv.value + ')', index, isSelected,
				cellHasFocus);
	}
}
