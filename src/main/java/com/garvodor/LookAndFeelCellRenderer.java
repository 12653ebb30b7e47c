/*
 * List cell renderer for look-and-feel entries: each NamedValue2 shows its name qualified by a
 * class name, with an HTML tooltip listing name, class name and, for descriptor values, the jar
 * path.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class LookAndFeelCellRenderer
	extends ComboCellRenderer
{
	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		NamedValue2 namedValue = (NamedValue2) value;

		String qualifiedLabel;
		String tooltip;
		if( namedValue.value instanceof LafDescriptor ) {
			LafDescriptor lafInfo = (LafDescriptor) namedValue.value;
			qualifiedLabel = lafInfo.className;
			tooltip = LookAndFeelUtils.toHtmlTableFromPairs(
				"Name", namedValue.name,
				"Class name", lafInfo.className,
				"Jar path", lafInfo.jarPath );
		} else {
			// Any value that is not a LafDescriptor must be a String, or the cast throws
			// ClassCastException.
			qualifiedLabel = (String) namedValue.value;
			tooltip = LookAndFeelUtils.toHtmlTableFromPairs(
				"Name", namedValue.name,
				"Class name", namedValue.value );
		}

		super.getListCellRendererComponent( list, StringUtil.qualifiedLabel( namedValue.name, qualifiedLabel ), index, isSelected, cellHasFocus );

		setToolTipText( tooltip );
		return this;
	}
}
