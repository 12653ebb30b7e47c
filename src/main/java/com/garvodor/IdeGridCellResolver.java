package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.swing.MigLayout;

/**
 * The grid geometry of a MigLayout container: maps pointer locations to cells, taking the cells
 * of spanning components and the components within a cell into account.
 * <p>
 * MigLayout reports only the cell of each component (IDEUtil.getGridPositions) and the column and
 * row sizes; getGridCells and getInCellOrigins derive the cells and their contents from these and
 * from the component bounds.
 */
public class IdeGridCellResolver
	extends GridGeometry
{
	/** Grid positions beyond this are docking cells outside of the grid. */
	private static final int MAX_CELL_INDEX = 30000;

	public IdeGridCellResolver( RowSpecs grid, Dimension minimumSize, Dimension preferredSize ) {
		super( grid, minimumSize, preferredSize, false );
	}

	public RowSpecs getIdeGrid() {
		return (RowSpecs) grid;
	}

	/**
	 * The cell at the given location; the whole area of a spanning component if it covers that
	 * cell.
	 */
	public FormBounds getCellRectangle( int x, int y ) {
		Point p = mapPoint( x, y );
		RowSpecs ideGrid = getIdeGrid();
		IdeCell cell = ideGrid.getCellAt( p.x, p.y );
		if( cell == null )
			return new FormBounds( p.x, p.y, 1, 1 );

		// components that span the rest of the row/column report very large spans
		return new FormBounds( cell.x, cell.y,
			Math.max( Math.min( cell.spanX, ideGrid.columnCount - cell.x ), 1 ),
			Math.max( Math.min( cell.spanY, ideGrid.rowCount - cell.y ), 1 ) );
	}

	/**
	 * The column index to insert at if the location x is in the gap before or after column;
	 * -1 otherwise. Within the cells spanStart to spanStart+spanLength-1 (one component) only the
	 * outer edges count.
	 */
	public int findColumn( int column, int x, int spanStart, int spanLength ) {
		return outerEdgeOnly( grid.getXIndex( column, x ), spanStart, spanLength );
	}

	/**
	 * The row index to insert at; see findColumn.
	 */
	public int findRow( int row, int y, int spanStart, int spanLength ) {
		return outerEdgeOnly( grid.getYIndex( row, y ), spanStart, spanLength );
	}

	private static int outerEdgeOnly( int index, int spanStart, int spanLength ) {
		return (index > spanStart && index < spanStart + spanLength) ? -1 : index;
	}

	/**
	 * If the cell at column and row holds components, returns the index (in the flow of the cell)
	 * at which the location x/y inserts and narrows bounds to a bar at that place; -1 for an
	 * empty cell. An index equal to the number of components appends.
	 */
	public int computeDropBounds( int x, int y, int column, int row, Rectangle bounds ) {
		IdeCell cell = getIdeGrid().getCell( column, row );
		if( cell == null || cell.components.length == 0 )
			return -1;

		ComponentWrapper[] comps = cell.components;
		boolean forward = cell.flowx ? grid.leftToRight : grid.topToBottom;

		// count the components before the location
		int index = 0;
		for( ComponentWrapper cw : comps ) {
			int center = cell.flowx ? cw.getX() + cw.getWidth() / 2 : cw.getY() + cw.getHeight() / 2;
			int v = cell.flowx ? x : y;
			if( forward ? (v > center) : (v < center) )
				index++;
		}

		// place of the insertion bar: leading edge of the component at index, or trailing edge of
		// the last one
		ComponentWrapper cw = comps[Math.min( index, comps.length - 1 )];
		int start = cell.flowx ? cw.getX() : cw.getY();
		int end = start + (cell.flowx ? cw.getWidth() : cw.getHeight());
		boolean atStart = (index < comps.length) == forward;
		int pos = atStart ? start : end;

		int barSize = ScaleUtils.scale( 2 );
		if( cell.flowx ) {
			bounds.x = pos - barSize / 2;
			bounds.width = barSize;
		} else {
			bounds.y = pos - barSize / 2;
			bounds.height = barSize;
		}
		return index;
	}

	/**
	 * The occupied cells of the container's grid, by column and row, from the cells of its
	 * components (IDEUtil.getGridPositions: component to {x, y, spanX, spanY}). Components in
	 * the same cell are kept in container order; docking components are left out.
	 */
	static Map<Point, IdeCell> getGridCells( ContainerWrapper parent, Map<Object, int[]> gridPositions,
		boolean flowx )
	{
		LinkedHashMap<Point, IdeCell> cells = new LinkedHashMap<>();
		if( parent == null || gridPositions == null )
			return cells;

		LayoutManager layout = ((Container) parent.getComponent()).getLayout();

		for( ComponentWrapper cw : parent.getComponents() ) {
			int[] pos = gridPositions.get( cw.getComponent() );
			if( pos == null ||
				Math.abs( pos[0] ) >= MAX_CELL_INDEX || Math.abs( pos[1] ) >= MAX_CELL_INDEX )
			  continue;

			Point key = new Point( pos[0], pos[1] );
			IdeCell cell = cells.get( key );
			if( cell == null ) {
				// the first component of a cell may give the cell its own flow (as MigLayout's grid does)
				Object constraints = (layout instanceof MigLayout) ? ((MigLayout) layout).getComponentConstraints( (Component) cw.getComponent() ) : null;
				Boolean cellFlowx = (constraints instanceof String)
					? ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( (String) constraints ) ).getFlowX() : null;
				cell = new IdeCell( pos[0], pos[1], (cellFlowx != null) ? cellFlowx : flowx );
				cells.put( key, cell );
			}
			cell.addComponent( cw, pos[2], pos[3] );
		}
		return cells;
	}

	/**
	 * For each column (horizontal) or row, the first and last pixel of the components of its
	 * cells, in container coordinates. Cells that span several columns/rows are not counted.
	 */
	static HashMap<Integer, int[]> getInCellOrigins( Map<Point, IdeCell> gridCells, boolean horizontal ) {
		HashMap<Integer, int[]> origins = new HashMap<>();
		for( IdeCell cell : gridCells.values() ) {
			if( (horizontal ? cell.spanX : cell.spanY) != 1 )
				continue;

			int index = horizontal ? cell.x : cell.y;
			for( ComponentWrapper cw : cell.components ) {
				int start = horizontal ? cw.getX() : cw.getY();
				int end = start + (horizontal ? cw.getWidth() : cw.getHeight());
				int[] extent = origins.get( index );
				if( extent == null )
					origins.put( index, new int[] { start, end } );
				else {
					extent[0] = Math.min( extent[0], start );
					extent[1] = Math.max( extent[1], end );
				}
			}
		}
		return origins;
	}
}
