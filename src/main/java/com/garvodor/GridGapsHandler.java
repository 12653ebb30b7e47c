/*
 * Edits the MiG layout grid gaps as one "gaps" property with the tags x and y. readValue copies
 * both gaps from an LC into a two-slot BoundSize array, getTagsFor formats them with
 * BoundSizeCodec, fromTags parses them back, and writeValue stores them on the LC. A null array
 * means no gaps and clears both sides.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.LC;

class GridGapsHandler extends MigContainerConstraintsProperty
{
	GridGapsHandler() {
		super( "gaps", "Gaps", null, null, null, null );
	}

	protected BoundSize[] computeGridGaps( LC grid, FormContainer container ) {
		BoundSize gapX = grid.getGridGapX();
		BoundSize gapY = grid.getGridGapY();
		// Null only when both gaps are unset. If just x is set, the result is {x, null}.
		return gapX == null && gapY == null
			? null
			: new BoundSize[] { gapX, gapY };
	}

	protected void applyGridGaps( LC grid, BoundSize[] sizes ) {
		// Slot 0 is x and slot 1 is y, matching the tag order.
		grid.setGridGapX( (sizes != null) ? sizes[0] : null );
		grid.setGridGapY( (sizes != null) ? sizes[1] : null );
	}

	@Override
	protected String[] getTags() {
		return new String[] { "x", "y" };
	}

	@Override
	protected String[] getTagNames() {
		return new String[] { "gap x", "gap y" };
	}

	protected String[] formatGaps( BoundSize[] sizes ) {
		if( sizes == null )
			return null;
		return new String[] {
			BoundSizeCodec.boundSizeToString( sizes[0] ),
			BoundSizeCodec.boundSizeToString( sizes[1] ) };
	}

	protected BoundSize[] parseGaps( String[] strings ) {
		if( strings == null )
			return null;
		// Both strings are parsed with the same second argument, while the last argument is true
		// for x and false for y.
		return new BoundSize[] {
			BoundSizeCodec.parseBoundSize( strings[0], true, true ),
			BoundSizeCodec.parseBoundSize( strings[1], true, false ) };
	}

	/**
	 * These overrides adapt the typed helpers above to the Object-based hooks of the base
	 * property.
	 */
	@Override protected String[]  getTagsFor( Object value ) { return formatGaps(  (BoundSize[]) value ); }
	@Override protected Object    fromTags( String[] tags )  { return parseGaps(    tags ); }
	@Override protected void      writeValue( Object target, Object arg ) { applyGridGaps( (LC) target, (BoundSize[]) arg ); }
	@Override protected Object    readValue( Object target, Object arg ) { return computeGridGaps( (LC) target, (FormContainer) arg ); }
}
