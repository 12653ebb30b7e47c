package com.garvodor;

import java.awt.Point;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Represents the grid geometry on screen.
 */
public class GridGeometry
{
    /**
     * Unscaled pixels, scaled when used.
     */
    private static final int BORDER_GAP = 6;

    final GridBounds grid;
    final boolean intelligapEnabled;
    private final CellPositionCalculator xMapper;
    private final CellPositionCalculator yMapper;

    public GridGeometry( GridBounds grid, Dimension minimumSize,
                         Dimension preferredSize, boolean intelligapEnabled )
    {
        this.grid = grid;
        this.intelligapEnabled = intelligapEnabled;
        xMapper = new CellPositionCalculator( this, true,
                                              minimumSize.width, preferredSize.width );
        yMapper = new CellPositionCalculator( this, false,
                                              minimumSize.height, preferredSize.height );
    }

    public GridBounds getGrid()
    {
        return grid;
    }

    /**
     * Translates pixel coordinates to cell indexes.
     */
    public Point mapPoint( int x, int y )
    {
        // toCell gives a rough cell, and each mapper refines it using the raw pixel.
        Point p = grid.toCell( x, y, true );
        p.x = xMapper.pixelToIndex( p.x, x );
        p.y = yMapper.pixelToIndex( p.y, y );
        return p;
    }

    /**
     * Returns the bounds needed to draw a box around the specified cells.
     */
    public Rectangle getCellBounds( int x1, int y1, int width, int height )
    {
        Rectangle r = new Rectangle();
        // Inclusive last cell: x1 = 2 with width 3 gives x2 = 4.
        int x2 = x1 + width - 1;
        int y2 = y1 + height - 1;
        // In mirrored directions the leading pixel edge belongs to the last cell, so start and end
        // swap.
        r.x = xMapper.indexToPixel( grid.leftToRight ? x1 : x2, true );
        r.y = yMapper.indexToPixel( grid.topToBottom ? y1 : y2, true );
        x2 = xMapper.indexToPixel( grid.leftToRight ? x2 : x1, false );
        y2 = yMapper.indexToPixel( grid.topToBottom ? y2 : y1, false );
        // Both ends are inclusive: pixels 10 to 19 give a width of 10.
        r.width = x2 - r.x + 1;
        r.height = y2 - r.y + 1;
        return r;
    }

    /**
     * Returns the bounds needed to draw a box around the specified cells.
     * The specifed cells can be part of columns or rows drag gaps. If this
     * is the case, then the returned box has a small gap to its neighbors.
     *
     * @param x        the cell x to be drawn
     * @param y        the cell y to be drawn
     * @param width    the number of cells horizontally
     * @param height   the number of cells vertically
     * @param colDragX the x position of a dragged column gap or -1
     * @param rowDragY the y position of a dragged row gap or -1
     * @param colDragW the width of a dragged column gap or -1
     * @param rowDragH the height of a dragged row gap or -1
     * @return the rectangle representing the gap
     */
    public Rectangle getPaddedBounds(
        int x, int y, int width, int height,
        int colDragX, int rowDragY, int colDragW, int rowDragH )
    {
        // cells in handle columns/rows are shifted
        int col = colDragX >= 0 && x > colDragX ? x - colDragW : x;
        int row = rowDragY >= 0 && y > rowDragY ? y - rowDragH : y;

        // Shifted cells are measured in normal grid space. With colDragX 3 and colDragW 2, cell 6
        // is measured as column 4.
        Rectangle r = getCellBounds( col, row, width, height );

        // Cells on the first or last column of the dragged gap are widened around the column
        // handle instead.
        if( colDragX >= 0 && ( x == colDragX || x == colDragX + colDragW - 1 ) ) {
            // Edge columns are looked up with a negated index. Index 0 stays 0.
            if( grid.isXEdge( colDragX ) ) colDragX = -colDragX;
            Rectangle r2 = grid.getColumnHandle( colDragX );
            // The gap is capped at the handle width. A 4-pixel handle with a scaled gap of 6 gets
            // 4, making the box 12 pixels wide.
            int gap = Math.min( r2.width, ScaleUtils.scale( BORDER_GAP ) );
            r.x = r2.x - gap;
            r.width = r2.width + gap * 2;
        }
        if( rowDragY >= 0 && ( y == rowDragY || y == rowDragY + rowDragH - 1 ) ) {
            if( grid.isYEdge( rowDragY ) ) rowDragY = -rowDragY;
            Rectangle r2 = grid.getRowHandle( rowDragY );
            int gap = Math.min( r2.height, ScaleUtils.scale( BORDER_GAP ) );
            r.y = r2.y - gap;
            r.height = r2.height + gap * 2;
        }

        // Shrinks the box by one pixel on every side, so width and height each lose 2.
        r.grow( -1, -1 );
        return r;
    }
}
