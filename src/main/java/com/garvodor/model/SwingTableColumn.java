/*
 * Holds one table column's combo box choices, width limits and resizable flag, compared by
 * content: equals checks the values array element by element with Arrays.equals and hashCode mixes
 * the same five fields, so two columns with equal arrays and settings are equal and hash alike.
 */
package com.garvodor.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Column settings of a {@link SwingTableModel}: the values offered in the column's combo box
 * editor, and widths (0 means not set) and resizability of the table column.
 */
public class SwingTableColumn
	implements Serializable
{
	/**
	 * Kept as passed to the constructor and handed out as is by getValues, so the caller and this
	 * object share one array.
	 */
	private final Object[] values;
	private final int preferredWidth;
	private final int minWidth;
	private final int maxWidth;
	private final boolean resizable;

	public SwingTableColumn( Object[] values, int preferredWidth, int minWidth, int maxWidth, boolean resizable ) {
		this.values = values;
		this.preferredWidth = preferredWidth;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
		this.resizable = resizable;
	}

	public Object[] getValues() {
		return values;
	}

	public int getPreferredWidth() {
		return preferredWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public boolean getResizable() {
		return resizable;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof SwingTableColumn) )
			return false;
		SwingTableColumn other = (SwingTableColumn) obj;
		return Arrays.equals( values, other.values ) &&
			preferredWidth == other.preferredWidth &&
			minWidth == other.minWidth &&
			maxWidth == other.maxWidth &&
			resizable == other.resizable;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode of a null array is 0, so for values null, all widths 0 and resizable
		// true the hash is 0 + 0 + 0 + 0 + 1 = 1.
		return Arrays.hashCode( values ) + preferredWidth * 31 + minWidth * 37 + maxWidth * 41 + (resizable ? 1 : 0);
	}
}
