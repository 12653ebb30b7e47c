/*
 * Exposes the default alignment of each column's TableSpec as the editable value of a selection
 * item, reading it from the cell reference at a model index and writing it back as a replacement
 * cell reference.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

class ColumnAlignmentTableModel
	extends SelectionItem
{
	public ColumnAlignmentTableModel( LayoutController controller, boolean horizontal,
		int alignment, int alignmentColumn )
	{
		super( 2, controller, horizontal,
			alignmentColumn, true, null );

		LayoutMessages.applyLabels( this, alignment );
	}

	protected Integer getColumnAlignment( int modelIndex )
	{
		CellConstraintRef tv = getCellRef( modelIndex );
		TableSpec ts = (TableSpec) tv.getValue();
		return ts.getDefaultAlignment();
	}

	protected void setColumnAlignment( int modelIndex, Integer alignment )
	{
		CellConstraintRef tv = getCellRef( modelIndex );
		TableSpec ts = (TableSpec) tv.getValue();
		// Builds a new TableSpec rather than changing the old one; it copies the old size, so only
		// the alignment changes.
		ts = new TableSpec( alignment, ts.getSize() );
		setCellRef( modelIndex, new CellConstraintRef( tv, ts ) );
	}

	@Override
	protected void applyValue( int modelIndex, Object value ) {
		setColumnAlignment( modelIndex, (Integer) value );
	}

	@Override
	protected Object valueAt( int modelIndex )
	{
		return getColumnAlignment( modelIndex );
	}
}
