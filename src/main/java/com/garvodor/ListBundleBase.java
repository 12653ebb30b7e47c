package com.garvodor;

/**
 * Base implementation of a list bundle with default answers.
 */
public abstract class ListBundleBase
		implements ListBundle
{
	public abstract Object[] getValuesArray();

	public abstract Object[][] getValueTable();

	/**
	 * Defaults for subclasses: no extra table, disabled, no valid keys and not compact.
	 */
	public Object[][] getExtraTable()
	{
		return null;
	}

	public boolean isEnabled()
	{
		return false;
	}

	public boolean isKeyValid( String name )
	{
		return false;
	}

	public boolean isCompact()
	{
		return false;
	}
}
