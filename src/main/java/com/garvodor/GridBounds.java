package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Represents a grid, its order and boundaries
 *
 * A short summary of the tasks performed here:
 * <ul>
 * <li>this will tell us the position of  the individual "cells" as well as "rectangles" (arranged  regions of cells),
 * <li>also coordinates can be mapped back to cell/rectangle locations,
 * <li>they tell us the column or row a given point falls in, and the handle bounds of columns and rows
 * </ul>
 */
public class GridBounds {

    /** margin in pixels that column and row handles extend beyond the grid **/
    private static final int HANDLE_MARGIN = 6                                   ;

    private static final int BAR_MARGIN = 6                                      ;

    private static final int MIN_HANDLE_SIZE = 4                                 ;

    /**   Counts reported by the x and y axis mappers                             **/
    public final int xCount, yCount                                             ;

    public final int cellCount                                                  ;

    /**   Are we reading this left to right                                      **/
    public final boolean leftToRight                                            ;

    /**  Are we reading this top to bottom                                       **/
    public final boolean topToBottom                                            ;

    /**      Getters                                                             **/
    public int         getXStart( int i) { return xAxis   .getCellStart   ( i ) ; }
    public int         getXEnd  ( int i) { return xAxis   .getCellEnd     ( i ) ; }
    public int         getXSize ( int i) { return xAxis   .getCellSize    ( i ) ; }
    public int       getXOffset ( int i) { return xAxis   .getGapBefore   ( i ) ; }
    public int         getYStart( int i) { return yAxis   .getCellStart   ( i ) ; }
    public int         getYEnd  ( int i) { return yAxis   .getCellEnd     ( i ) ; }
    public int         getYSize ( int i) { return yAxis   .getCellSize    ( i ) ; }
    public int       getYOffset ( int i) { return yAxis   .getGapBefore   ( i ) ; }
    /**
     * Returns the mapper's own array, so changing it changes this grid.
     */
    public int [ ]      getXLines( )     { return xAxis  .positions                   ; }
    public int [ ]      getYLines( )     { return yAxis  .positions                   ; }
    public boolean    isYEdge  ( int i) { return yAxis   .isFlagged      ( i ) ; }
    public boolean    isXEdge  ( int i) { return xAxis   .isFlagged      ( i ) ; }

    /**      Axis mapper objects keep track of grid arrangement per axis         **/
    private final GridCellMapper xAxis, yAxis                                   ;

    /** Construct a new grid from cell count, line positions and flags          **/
    public GridBounds(int cellCount, int[] xLines, int[] yLines, boolean[] gapsX, boolean[] gapsY, boolean leftToRight, boolean topToBottom) {
        this.cellCount = cellCount;
        this.leftToRight = leftToRight;
        this.topToBottom = topToBottom;

        // A mapper is told its axis is reversed when reading is right to left or bottom to top.
        xAxis = new GridCellMapper            (cellCount, xLines, gapsX, !leftToRight ) ;
        yAxis = new GridCellMapper            (cellCount, yLines, gapsY, !topToBottom ) ;
        // The counts are read from the mappers after they are built.
        xCount = xAxis.count                                                      ;
        yCount = yAxis.count                                                      ;
    }

    /** Find the dimensions of the grid (not including handles)                  **/
    public int getX     (   ) { return xAxis.getStart          (   ) ; }
    public int getY     (   ) { return yAxis.getStart          (   ) ; }
    public int getWidth (   ) { return xAxis.getSize           (   ) ; }
    public int getHeight(   ) { return yAxis.getSize           (   ) ; }

    /** Return dimensions by rectangle                                           **/
    public Rectangle getBounds(   ) {
        return new Rectangle( getX( ), getY( ), getWidth( ), getHeight( ) ) ;
    }

    /** Find the bounds of a given column or row                                 **/
    public Rectangle getColumnBounds(int column) {
        int x = getXStart( column )                                ;
        int w = getXSize ( column )                               ;

        // One pixel wider when hasNext holds for the column; otherwise the plain cell size is
        // used.
        if( xAxis.hasNext( column ) ) w++                                        ;
        return new Rectangle (x,getY(), w, getHeight() )                          ;
    }
    public Rectangle getRowBounds(int row) {
        int y = getYStart( row    )                             ;
        int h = getYSize ( row    )                                 ;

        if( yAxis.hasNext( row    ) ) h++                                        ;
        return new Rectangle( getX(), y, getWidth( ), h)                         ;
    }

    /** Find boundaries given cell position and cell span                        **/
    public Rectangle getRegionBounds(int gridColumn, int gridRow, int columnSpan, int rowSpan) {
        // exit and fin are the last column and row covered by the span. Example: column 2 with
        // span 3 gives exit 4.
        int exit      = gridColumn + columnSpan - 1                              ;
        int fin         = gridRow + rowSpan - 1                                ;
        Rectangle rB = new Rectangle()                                           ;

        // In right-to-left order the last spanned column lies leftmost, so x starts at exit and
        // the width ends at gridColumn. Rows follow the same rule.
        rB.x = getXStart( leftToRight ? gridColumn : exit    )                  ;
        rB.y = getYStart( topToBottom ? gridRow    : fin     )                ;

        rB.width  = getXEnd( leftToRight ? exit      : gridColumn ) - rB.x         ;
        rB.height = getYEnd( topToBottom ? fin       : gridRow    ) - rB.y         ;

        // The extra pixel depends on the last spanned index, whatever the reading direction.
        if( xAxis.hasNext( exit ) ) rB.width++                                 ;
        if( yAxis.hasNext( fin  ) ) rB.height++                                  ;

        return rB                                                                ;
    }

    /** One conversion of the above method                                       **/
    public Rectangle getCellBounds(FormBounds b) { return getRegionBounds(b.x, b.y, b.width, b.height); }


    /** Find containing cell for a point                                         **/
    public Point toCell(int x, int y, boolean hv) {
        int cX = xAxis.findIndex   ( x, hv ), cY = yAxis.findIndex   ( y, hv ) ;
        return new Point( cX, cY )                                       ;
    }

    /** Find cell location for a given rectangle                                 **/
    public FormBounds toCellRect(int x, int y, int width, int height, boolean hv) {
        Point topLeft = toCell(x,  y,  hv)                               ,
                              bottomRight = ( width <= 1 && height <= 1 )                ?
                              topLeft : toCell( x + width - 1, y + height - 1, hv )      ;

        int xS, xE, yS, yE                                                       ;

        // A rectangle of at most 1x1 becomes a single cell without a second lookup. A 1x5
        // rectangle is not treated this way.
        if( width <= 1 && height <= 1 )
        return new FormBounds( topLeft.x, topLeft.y, 1, 1 )                       ;
        // When reversed, the top left point maps to the higher index, so the ends are swapped.
        // Example: right to left with topLeft column 3 and bottomRight column 1 gives start 1 and
        // width 3.
        xS =  leftToRight ? topLeft.x : bottomRight.x                            ;
        xE =  leftToRight ? bottomRight.x  : topLeft.x                           ;
        yS =  topToBottom ? topLeft.y : bottomRight.y                            ;
        yE =  topToBottom ? bottomRight.y  : topLeft.y                           ;
        return new FormBounds( xS, yS, xE - xS + 1, yE - yS + 1 )                 ;
    }

    /** One conversion of the above method                                       **/
    public Point toCell(Point p, boolean hover) { return toCell(p.x, p.y, hover); }

    public FormBounds toCellRect(Rectangle aB, boolean hv) {
        return toCellRect( aB.x, aB.y, aB.width, aB.height, hv )                  ;
    }

    /** Find containing column or row for a point                                **/
    public int getXIndex(int x, int y) { return xAxis.hitTest(x, y)        ; }
    public int getYIndex(int x, int y) { return yAxis.hitTest(x, y)        ; }

    /** Starting and ending column and row index for a coordinate                **/
    public int getXFirst(int x       ) { return xAxis.findInsertIndex( x ) ; }
    public int getYFirst(int y       ) { return yAxis.findInsertIndex( y ) ; }
    public int getYLast (int y       ) { return yAxis.reverseIndex   ( y ) ; }
    public int getXLast (int x       ) { return xAxis.reverseIndex   ( x ) ; }

    /**   Find bounds for handle corresponding to column or row             **/
    public Rectangle getColumnHandle(int column) {
        // The margin is scaled by ScaleUtils, so handles grow with the display scale.
        int margin = ScaleUtils.scale( HANDLE_MARGIN )                                ;
        // The horizontal extent comes from the mapper. The handle then reaches margin pixels above
        // and below the grid.
        Rectangle cellHandle = xAxis.getRectangle( column )                             ;

        cellHandle.y = getY     (    ) - margin                                  ;
        cellHandle.height = getHeight (    ) + margin * 2                            ;

        return cellHandle                                                        ;
    }

    public Rectangle getRowHandle(int row) {
        int margin = ScaleUtils.scale( HANDLE_MARGIN )                                ;
        Rectangle rB = yAxis.getRectangle( row )                                        ;

        // The row mapper reports the row extent in x and width, so it is copied to y and height
        // before x and width are overwritten.
        rB.y = rB.x                                                           ;
        rB.height = rB.width                                                  ;
        rB.x = getX     (            ) - margin                                  ;
        rB.width  = getWidth(            ) + margin * 2                            ;

        return rB                   ;
    }

    /**      Reverses the given offsets around the given total dimension            **/
    public static int [ ] mirrorOffsets(int[] offsets, int total) {
        int [ ] reversed = new int[offsets.length]                              ;

        for(int i = 0; i < offsets.length; i++) reversed[offsets.length - i - 1] = total - offsets[i] ;

        // A single offset is also lowered by one.
        if( reversed.length == 1 )
        reversed[0]--                                                        ;

        return reversed                                                          ;
    }

    /**   Adds an offset to each intermediate line, so that  instead of a single line, you'll find a pair    **/
    public static int [ ] buildGapLines(int[] lineA, int gapSize) {
        // Arrays of length 0 or 1 are returned as they are, not copied.
        if( lineA.length <= 1 )
        return lineA                                                         ;

        int[] lines = new int[(lineA.length - 1) * 2]                            ;
        int i, k, offset                                                          ;

        lines[0]   = lineA[0]                                                 ;
        offset     = 0                                                            ;

        for( i = 1, k = 1; i < lineA.length; i++ ) {
            lines[k++] = lineA[i] + offset                               ;
            if( k < lines.length ) { offset  += gapSize                       ;
                lines[k++] = lineA[i] + offset                           ;
            }
        }
        return lines    ;
    }
}
