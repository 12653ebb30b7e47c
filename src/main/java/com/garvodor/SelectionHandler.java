/*
 * A column-header variant of EditableItemBase that passes its arguments through unchanged and
 * answers true from isColumnHeader.
 */
package com.garvodor;

/**
 * Handles of the grid's columns.
 */
public class SelectionHandler
    extends EditableItemBase
{
    public SelectionHandler(GridEditor gridEditor, Class<? extends BarCell> handleClass, Figure figure)
    {
        super(gridEditor, handleClass, figure);
    }

    @Override
    boolean isColumnHeader() {
        return true;
    }
}
