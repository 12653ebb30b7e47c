package com.garvodor;

/**
 * A bundle of values given as list and tables.
 */
public interface ListBundle
{
	Object[] getValuesArray();

	Object[][] getValueTable();

	/** Additional rows; null if there are none. */
	Object[][] getExtraTable();

	boolean isEnabled();

	boolean isKeyValid( String name );

	boolean isCompact();
}
