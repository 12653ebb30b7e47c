package com.garvodor;

/**
 * Item handler whose items are always editable.
 */
public class SelectionHandler
    extends EditableItemBase
{
    public SelectionHandler(GridEditor gridEditor, Class<? extends BarCell> handleClass, Figure figure)
    {
        super(gridEditor, handleClass, figure);
    }

    @Override
    boolean isEditable() {
        // Overrides the base check so every item is editable.
        return true;
    }
}
