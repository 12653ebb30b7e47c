package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

/**
 * Edits the gaps of MigLayout row or column constraints as text.
 * Gap values are read from the cell values or, if there is no context,
 * from the grid model; edited values are written to the cell values.
 */
class GapSpecEditor
	extends SelectionItem
{
	GapSpecEditor( LayoutController controller, boolean isColumnSpec,
				   String label, Object hint, String layoutPropName, Boolean showUnit ) {
		super( 2, controller, isColumnSpec, layoutPropName, true, showUnit );
		if( hint != null )
			label = LookAndFeelUtils.formatLabelWithHint( label, hint.toString() );
		configure( label, null, null, null, null );
	}

	private boolean isGapAfter() {
		// A null context means gap-after mode. Otherwise the context must hold a Boolean.
		return context != null ? (Boolean) context : true;
	}

	@Override
	protected int[] getSubjectIndices() {
		return (context != null) ? super.getSubjectIndices() : getDefaultGapSizes();
	}

	/**
	 * Without context the gaps after all columns or rows of the grid are edited.
	 */
	private int[] getDefaultGapSizes() {
		GridEditor grid = (GridEditor) layoutSupport;
		int[] indices = new int[horizontal ? grid.getColumnCount() : grid.getRowCount()];
		for( int i = 0; i < indices.length; i++ )
			indices[i] = i;
		return indices;
	}

	protected String getGapText( int index ) {
		BoundSize gapSize;
		if( context != null ) {
			// In gap-before mode the index shifts down by one. Index 0 reads cell 0's gap before,
			// and index 3 reads cell 2's gap after.
			if( !isGapAfter() )
				index--;
			DimConstraint cellValue = (DimConstraint) getCellRef( Math.max( index, 0 ) ).getValue();
			gapSize = (index >= 0) ? cellValue.getGapAfter() : cellValue.getGapBefore();
		} else
			gapSize = ((GapModel)layoutSupport).getGapAfter( horizontal, index );
		// Returns null when no gap is set.
		return (gapSize != null) ? BoundSizeCodec.boundSizeToString( gapSize ) : null;
	}

	protected void setGapText( int index, String text ) {
		BoundSize size = BoundSizeCodec.parseBoundSize( text, true, horizontal );
		CellConstraintRef cellValue = getCellRef( index );

		// The changed constraint is stored through setCellRef in a new CellConstraintRef built from the old
		// cell.
		DimConstraint cc = BoundSizeCodec.copyConstraint( (DimConstraint) cellValue.getValue() );
		if( isGapAfter() )
			cc.setGapAfter( size );
		else
			cc.setGapBefore( size );
		setCellRef( index, new CellConstraintRef( cellValue, cc ) );
	}

	@Override
	protected void applyValue( int index, Object value ) {
		setGapText( index, (String) value );
	}

	@Override
	protected Object valueAt( int index ) {
		return getGapText( index );
	}
}
