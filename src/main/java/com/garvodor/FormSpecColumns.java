package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;

/**
 * The columns of the FormLayout column/row spec table: row number, spec, alignment, size and
 * resize weight.
 */
class FormSpecColumns
{
	static final String[] columnNames = {
		"#", //NON-NLS
		"Specification",
		"Alignment",
		"Size",
		"Resize Weight",
	};

	static final Class<?>[] columnClasses = {
		Integer.class,
		FormSpec.class,
		DefaultAlignment.class,
		String.class,
		Double.class,
	};

	private FormSpecColumns() {
	}
}
