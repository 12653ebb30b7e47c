/*
 * A grid index model that labels each index with its plain decimal number, so index 3 shows as
 * "3".
 */
package com.garvodor;

class IndexedValueModel
	extends GridIndexModel
{
	final GapModel owner;

	IndexedValueModel(GapModel outer,GridEditor proxy,boolean syntheticClass)
	{
		super(proxy,syntheticClass);

		this.owner=outer;
	}

	@Override
	protected Object formatIndex(int columnIndex)
	{
		return(Integer.toString(columnIndex));
	}
}
