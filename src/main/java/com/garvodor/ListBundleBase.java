package com.garvodor;

/**
 * Base implementation of a list bundle with default answers.
 */
public abstract class ListBundleBase
		extends BeanInfoBase
		implements ListBundle
{
	public abstract Object[] getValuesArray();

	public abstract Object[][] getValueTable();

	/** The bean descriptor's name/value pairs are the list. */
	@Override
	public Object[] getBeanDescriptorValues() {
		return getValuesArray();
	}

	/** The property rows are the table. */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return getValueTable();
	}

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
