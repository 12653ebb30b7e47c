/*
 * Renders a cell of the locale table: values that come from a fallback locale and unused keys are
 * grey, and missing translations show as "(missing)" in red.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer for the locale table in the {@link LocalizeDialog}.
 */
class LocalizeTableCellRenderer
	extends FormTableCellRenderer
{
	final LocalizeDialog owner;

	LocalizeTableCellRenderer(LocalizeDialog localizeDialog, boolean b) {
		super( b );
		owner = localizeDialog;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
													int row, int column ) {
		// The same component renders every cell, so the color set for an earlier cell is cleared
		// first.
		setForeground( null );
		// Focus is always passed as false to the superclass.
		super.getTableCellRendererComponent( table, value, isSelected, false, row, column );

		// The model column is used because view columns can be reordered; model column 0 holds the
		// key.
		int modelColumn = table.convertColumnIndexToModel( column );

		// handle fallback locale
		Locale fallback = owner.model.getLocaleAt( row, modelColumn );
		if( fallback != null ) {
			setForeground( UIManager.getColor( "Label.disabledForeground" ) );
			setToolTipText( LocalizationStrings.formatString( 3,
				StringUtil.escapeXml( getText() ),
				StringUtil.escapeXml( ValueUtils.getLocaleDisplayName( fallback ) ) ) );
	   	}

		if( modelColumn == 0 ) {
			// show localize state of properties in first column with gray color
			if( !owner.model.isKeyUsed( row ) )
				setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		} else {
			// A null value overrides any grey set above with red text.
			if( value == null ) {
				setText( "(missing)" );
				setForeground( Color.RED );
			}
		}

		return this;
	}
}
