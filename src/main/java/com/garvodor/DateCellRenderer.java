/*
 * Shows a table cell value as text in the default date format, or as empty text for null.
 */
package com.garvodor;

import java.text.DateFormat;

/**
 * Renderer that uses the default date format.
 */
class DateCellRenderer
	extends FormTableCellRenderer
{
	private DateFormat dateFormat;

	DateCellRenderer() {
	}

	@Override
	protected void setValue(Object value) {
		// Created on the first value and then reused.
		if (dateFormat == null)
			dateFormat = DateFormat.getDateInstance();

		setText((value != null) ? dateFormat.format(value) : "");
	}
}
