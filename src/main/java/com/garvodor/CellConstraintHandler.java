/*
 * Converts a component's MigLayout cell position into two integer tags, x and y, and back, so it
 * can be edited as a constraint property. The value is an int pair, or null when no cell is set.
 * Tags are turned into the pair by parsing and back by formatting. Reading and writing go through
 * the CC object, and binding also moves any stored grid bounds to the new cell.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.util.Arrays;

import net.miginfocom.layout.CC;

class CellConstraintHandler
    extends ConstraintProperty
{
	CellConstraintHandler() {
		super( "cell", "Cell", null, null, null, null );
	}

	protected int[] getCell( CC cc, FormComponent fcomp ) {
		int cellX = cc.getCellX();
		int cellY = cc.getCellY();
		// A negative coordinate on either axis counts as no cell, so null is returned instead of a
		// partial pair.
		return cellX >= 0 && cellY >= 0
			? new int[] { cellX, cellY }
			: null;
	}

	protected void setCell( CC cc, int[] cell ) {
		cc.setCellX( (cell != null) ? cell[0] : -1 );
		cc.setCellY( (cell != null) ? cell[1] : -1 );
		// Setting an explicit cell clears the dock side and the absolute position. A null cell
		// only resets x and y to -1 and leaves dock and pos unchanged.
		if( cell != null ) {
			cc.setDockSide( -1 );
			cc.setPos( null );
		}
	}

	@Override
	protected void applyCC( FormComponent fcomp, CC cc ) {
		super.applyCC( fcomp, cc );

		// update grid bounds
		FormLayoutConstraints formconstr = fcomp.getConstraints();
		FormBounds gridBounds = (FormBounds) formconstr.getClientProperty( "gridBounds" );
		if( gridBounds != null ) {
			// Works on a new FormBounds built from the stored one, updates only x and y, and then
			// stores it back.
			gridBounds = new FormBounds( gridBounds );
			gridBounds.x = cc.getCellX();
			gridBounds.y = cc.getCellY();
			GapModel.storeGridBounds( formconstr, gridBounds );
		}
	}

	protected boolean cellsEqual( int[] cell1, int[] cell2 ) {
		return Arrays.equals( cell1, cell2 );
	}

	@Override
	protected String[] getTags() {
		return new String[] { "x", "y" };
	}

	@Override
	protected String[] getTagNames() {
		return new String[] { "cell x", "cell y" };
	}

	protected String[] formatCell( int[] cell ) {
		return (cell != null)
			? NumberStringUtils.intsToStrings( cell )
			: null;
	}

	protected int[] parseCell( String[] tags ) {
		// Reads two ints from the tags starting at index 0, so ["3","1"] becomes {3, 1}. Null tags
		// give a null cell.
		return (tags != null)
			? NumberStringUtils.parseInts( tags, 0, 2, null, getTagNames() )
			: null;
	}

	@Override
	protected Object fromTags( String[] tags ) {
		return parseCell( tags );
	}

	@Override
	protected String[] getTagsFor( Object value ) {
		return formatCell( (int[]) value );
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return cellsEqual( (int[]) value1, (int[]) value2 );
	}

	@Override
	protected void writeValue( Object constr, Object value ) {
		setCell( (CC) constr, (int[]) value );
	}

	@Override
	protected Object readValue( Object constr, Object fcomp ) {
		return getCell( (CC) constr, (FormComponent) fcomp );
	}

	@Override
	protected void bindComponent( Object fcomp, Object constr ) {
		applyCC( (FormComponent) fcomp, (CC) constr );
	}
}
