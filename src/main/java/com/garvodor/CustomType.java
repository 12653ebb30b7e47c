/*
 * Describes a named custom column or row type and converts it to and from one string separated by
 * commas, with backslash escapes. toString writes seven fields in this order: name, id, column
 * spec, row spec, gap, column label and row label. The string constructor reads them back at the
 * same indexes.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

class CustomType
{
	final String name;
	final String id;
	final ColumnSpec columnSpec;
	final RowSpec rowSpec;
	final String columnLabel;
	final String rowLabel;
	final boolean gap;

	CustomType( String name, String id, ColumnSpec columnSpec,
		RowSpec rowSpec, boolean gap, String columnLabel, String rowLabel ) {
		this.name = name;
		this.id = id;
		this.columnSpec = columnSpec;
		this.rowSpec = rowSpec;
		this.gap = gap;
		this.columnLabel = columnLabel;
		this.rowLabel = rowLabel;
	}

	CustomType( String value ) {
		// Expects at least seven tokens; fewer throw ArrayIndexOutOfBoundsException.
		String[] tokens = StringUtil.splitEscaped( value, ',', '\\' );
		name = tokens[0];
		id = tokens[1];
		// A null token gives a null spec, the same way toString writes null for a missing spec.
		columnSpec = tokens[2] != null ? FormSpecCoder.newColumnSpec( tokens[2] ) : null;
		rowSpec = tokens[3] != null ? FormSpecCoder.newRowSpec( tokens[3] ) : null;
		// Boolean.valueOf gives true only for "true" in any case; null or other text gives false.
		gap = Boolean.valueOf( tokens[4] );
		columnLabel = tokens[5];
		rowLabel = tokens[6];
	}

	public String toString() {
		return StringUtil.joinEscaped( new String[] {
		    name,
		    id,
		    columnSpec != null ? FormSpecCoder.encodeColumnSpec( columnSpec ) : null,
		    rowSpec != null ? FormSpecCoder.encodeRowSpec( rowSpec ) : null,
		    Boolean.toString( gap ),
		    columnLabel,
		    rowLabel },
		    ',', '\\' );
	}

	String getName() {
		return name;
	}

	String getId() {
		return id;
	}

	ColumnSpec getColumnSpec() {
		return columnSpec;
	}

	RowSpec getRowSpec() {
		return rowSpec;
	}

	boolean isGap() {
		return gap;
	}

	String getColumnLabel() {
		return columnLabel;
	}

	String getRowLabel() {
		return rowLabel;
	}
}
