package com.garvodor;

import java.awt.Point;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.miginfocom.layout.ComponentWrapper;

/**
 * The grid of a MigLayout container as laid out last: the column and row lines, the occupied
 * cells with their components and, per column and row, the extent of the components in it.
 * Made by GapModel.createGridModel.
 */
public class RowSpecs
	extends GridBounds
{
	public final int columnCount;
	public final int rowCount;

	/** Change when the column or row lines change; the header handles are rebuilt then. */
	final int columnSignature;
	final int rowSignature;

	/** Cells by their column and row (see IdeGridCellResolver.getGridCells). */
	private final Map<Point, IdeCell> cells;
	/** Column or row index to the first and last pixel of its components (getInCellOrigins). */
	private final Map<Integer, int[]> columnOrigins;
	private final Map<Integer, int[]> rowOrigins;

	/**
	 * An empty grid, for a container that was not laid out yet.
	 */
	RowSpecs() {
		this( 0, 0, new int[] { 0 }, new int[] { 0 }, null, null, true, true,
			null, null, null, null, null, null );
	}

	/**
	 * @param width			the container width
	 * @param height		the container height
	 * @param xLines		start and end of each column
	 * @param yLines		start and end of each row
	 * @param columnSizes	the column sizes from IDEUtil.getColumnSizes
	 * @param rowSizes		the row sizes from IDEUtil.getRowSizes
	 * @param gridPositions	the cells of the components from IDEUtil.getGridPositions
	 */
	RowSpecs( int width, int height, int[] xLines, int[] yLines, boolean[] gapsX, boolean[] gapsY,
		boolean leftToRight, boolean topToBottom, int[][] columnSizes, int[][] rowSizes,
		Map<Integer, int[]> columnOrigins, Map<Integer, int[]> rowOrigins,
		Map<Point, IdeCell> gridCells, Map<Object, int[]> gridPositions )
	{
		super( 0, xLines, yLines, gapsX, gapsY, leftToRight, topToBottom );

		columnCount = xCount;
		rowCount = yCount;
		columnSignature = Arrays.hashCode( xLines );
		rowSignature = Arrays.hashCode( yLines );

		this.cells = (gridCells != null) ? gridCells : Collections.<Point, IdeCell>emptyMap();
		this.columnOrigins = (columnOrigins != null) ? columnOrigins : new HashMap<Integer, int[]>();
		this.rowOrigins = (rowOrigins != null) ? rowOrigins : new HashMap<Integer, int[]>();
	}

	/**
	 * Where the components of the column start, from the column start; the column width if it
	 * holds no component.
	 */
	int getStart( int column ) {
		int[] origins = columnOrigins.get( column );
		return (origins != null) ? origins[0] - getXStart( column ) : getXSize( column );
	}

	/**
	 * Where the components of the column end, from the column start; the column width if it
	 * holds no component.
	 */
	int getEnd( int column ) {
		int[] origins = columnOrigins.get( column );
		return (origins != null) ? origins[1] - getXStart( column ) : getXSize( column );
	}

	/** As getStart, for a row. */
	int getStartPixel( int row ) {
		int[] origins = rowOrigins.get( row );
		return (origins != null) ? origins[0] - getYStart( row ) : getYSize( row );
	}

	/** As getEnd, for a row. */
	int getEndPixel( int row ) {
		int[] origins = rowOrigins.get( row );
		return (origins != null) ? origins[1] - getYStart( row ) : getYSize( row );
	}

	/**
	 * The cell that starts at the given column and row; null if there is none.
	 */
	IdeCell getCell( int column, int row ) {
		return cells.get( new Point( column, row ) );
	}

	/**
	 * The cell that covers the given column and row, with its spans; null if there is none.
	 */
	IdeCell getCellAt( int column, int row ) {
		for( IdeCell cell : cells.values() ) {
			if( cell.contains( column, row ) )
				return cell;
		}
		return null;
	}

	/**
	 * The components of the cell that starts at the given column and row; empty if none.
	 */
	ComponentWrapper[] getCellWrappers( int column, int row ) {
		IdeCell cell = getCell( column, row );
		return (cell != null) ? cell.components : new ComponentWrapper[0];
	}
}
