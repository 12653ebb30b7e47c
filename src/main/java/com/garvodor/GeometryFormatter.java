package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Texts of the feedback that the designer shows while components are moved, resized or
 * dropped: positions, sizes, grid cells and indices, with their changes.
 */
public class GeometryFormatter
{
	private GeometryFormatter() {
	}

	/** "+5", "-3" or "0". */
	public static String signedNumber( int n ) {
		return (n > 0) ? "+" + n : String.valueOf( n );
	}

	public static String describeIndex( int index ) {
		return "index " + index; //NON-NLS
	}

	public static String describePoint( Point p ) {
		return "x " + p.x + ", y " + p.y; //NON-NLS
	}

	/** The new location with its change from the old one. */
	public static String describePointDelta( Point newLocation, Point oldLocation ) {
		return "x " + valueWithDelta( newLocation.x, oldLocation.x ) //NON-NLS
			+ ", y " + valueWithDelta( newLocation.y, oldLocation.y ); //NON-NLS
	}

	/** The new size with its change from the old one. */
	public static String describeDimensionDelta( Dimension newSize, Dimension oldSize ) {
		return "width " + valueWithDelta( newSize.width, oldSize.width ) //NON-NLS
			+ ", height " + valueWithDelta( newSize.height, oldSize.height ); //NON-NLS
	}

	public static String describeRectangleDelta( Rectangle newBounds, Rectangle oldBounds ) {
		return describePointDelta( newBounds.getLocation(), oldBounds.getLocation() )
			+ ", " + describeDimensionDelta( newBounds.getSize(), oldBounds.getSize() );
	}

	/** A grid cell, given as (column, row). */
	public static String describeCell( Point cell ) {
		return "column " + cell.x + ", row " + cell.y; //NON-NLS
	}

	/** Grid cells: the first cell and the number of columns and rows spanned. */
	public static String describeBounds( FormBounds cells ) {
		return describeCell( new Point( cells.x, cells.y ) )
			+ ", width " + cells.width + ", height " + cells.height; //NON-NLS
	}

	/** New grid cells with their changes from the old ones. */
	public static String describeDelta( FormBounds oldCells, FormBounds newCells ) {
		return "column " + valueWithDelta( newCells.x, oldCells.x ) //NON-NLS
			+ ", row " + valueWithDelta( newCells.y, oldCells.y ) //NON-NLS
			+ ", width " + valueWithDelta( newCells.width, oldCells.width ) //NON-NLS
			+ ", height " + valueWithDelta( newCells.height, oldCells.height ); //NON-NLS
	}

	private static String valueWithDelta( int newValue, int oldValue ) {
		return (newValue == oldValue)
			? String.valueOf( newValue )
			: newValue + " (" + signedNumber( newValue - oldValue ) + ")";
	}
}
