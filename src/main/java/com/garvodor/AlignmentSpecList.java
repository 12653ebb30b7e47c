/*
 * Exposes the default alignment of each column or row FormSpec as a selectable value. The generic
 * hooks valueAt, applyValue and valuesEqual convert between plain Objects and
 * FormSpec.DefaultAlignment, and pass the work to getAlignment, setAlignment and sameAlignment.
 * Changing an alignment builds a replacement ColumnSpec or RowSpec that keeps the old size and
 * resize weight, then stores it back through a new cell reference.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Specs list that wraps the alignments of the FormSpec objects.
 */
class AlignmentSpecList
		extends SelectionItem
{
	/**
	 * Constructor.
	 */
	public AlignmentSpecList( LayoutController owner, boolean columns, int index, FormSpec.DefaultAlignment selection ) {
		super( 2, owner, columns, selection, true, null );
		// Labels are applied once the superclass is set up, keyed by the index passed in.
		LayoutMessages.applyLabels( this, index );
	}

	protected FormSpec.DefaultAlignment getAlignment( int index ) {
		return ((FormSpec) getCellRef( index ).getValue()).getDefaultAlignment();
	}

	protected void setAlignment( int index, FormSpec.DefaultAlignment align ) {
		CellConstraintRef spec = getCellRef( index );
		FormSpec baseSpec = (FormSpec) spec.getValue();

		FormSpec newSpec;
		// The inherited horizontal flag picks the spec type. Size and resize weight are copied
		// across, so only the alignment differs from the old spec.
		if( horizontal )
			newSpec = new ColumnSpec( align, baseSpec.getSize(), baseSpec.getResizeWeight() );
		else
			newSpec = new RowSpec( align, baseSpec.getSize(), baseSpec.getResizeWeight() );

		// The spec is replaced by a new reference built from the old one instead of being changed
		// in place.
		setCellRef( index, new CellConstraintRef( spec, newSpec ) );
	}

	@Override
	protected Object valueAt( int index ) {
		return getAlignment( index );
	}

	@Override
	protected void applyValue( int index, Object value ) {
		setAlignment( index, (FormSpec.DefaultAlignment) value );
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return sameAlignment( (FormSpec.DefaultAlignment) value1, (FormSpec.DefaultAlignment) value2 );
	}

	/**
	 * Compare the two given values.
	 * @param a1 Alignment 1.
	 * @param a2 Alignment 2.
	 * @return True if they are the same instance.
	 */
	protected boolean sameAlignment( FormSpec.DefaultAlignment a1, FormSpec.DefaultAlignment a2 ) {
		// Compares by reference; two nulls count as equal.
		return a1 == a2;
	}
}
