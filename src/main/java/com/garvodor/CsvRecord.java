/*
 * Stores three string fields and converts them to and from one comma separated string, with
 * backslash as the escape character.
 */
package com.garvodor;

/**
 * Three values stored as a comma separated, backslash escaped string.
 */
class CsvRecord
{
	final String id;
	final String label;
	final String kind;

	CsvRecord( String id, String label, String kind) {
		this.id = id;
		this.label = label;
		this.kind = kind;
	}

	CsvRecord( String s ) {
		// Needs at least three fields; a string that splits into fewer makes the index access
		// throw ArrayIndexOutOfBoundsException.
		String[] fields = StringUtil.splitEscaped( s, ',', '\\' );
		id = fields[0];
		label = fields[1];
		kind = fields[2];
	}

	@Override
	public String toString()
	{
		return StringUtil.joinEscaped( new String[] { id, label, kind }, ',', '\\' );
	}
}
