package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * A cell editor for dates that edits them in localized format.
 */
class DateCellEditor
	extends DefaultCellEditor
{
	private final DateFormat dateFormat = DateFormat.getDateInstance();
	private Object value;

	DateCellEditor() {
		super( new JTextField() );
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value,
		boolean isSelected, int row, int column )
	{
		this.value = null;

		// init border of text field
		((JComponent) getComponent()).setBorder( new LineBorder( Color.black ) );

		// format date in localized representation for editing
		if( value instanceof Date )
			value = dateFormat.format( (Date) value );

		// edit localized date
		return super.getTableCellEditorComponent( table, value, isSelected, row, column );
	}

	@Override
	public boolean stopCellEditing() {
		// parse date in localized representation after editing
		String s = (String) super.getCellEditorValue();
		if( s == null || s.length() == 0 ) {
			value = null;
			return super.stopCellEditing();
		}

		try {
			value = dateFormat.parse( s );
		} catch( ParseException ex ) {
			// mark text field as invalid
			((JComponent) getComponent()).setBorder( new LineBorder( Color.red ) );
			return false;
		}

		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
