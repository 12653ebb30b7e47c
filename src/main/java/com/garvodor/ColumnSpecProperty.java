/*
 * Combo box property that returns the selected form spec as a ColumnSpec; the cast requires the
 * selection to be one.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;

public class ColumnSpecProperty
	extends FormSpecComboBox
{
	//---- Property "columnSpec" ----------------------------------------------

	ColumnSpec getColumnSpec() {
		return (ColumnSpec)getSelectedSpec();
	}

	void setColumnSpec( ColumnSpec columnSpec ) {
		selectSpec( columnSpec );
	}
}
