/*
 * Supplies a read-only property table entry whose value is always null; setValue discards its
 * argument.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * An uneditable property table entry without value, shown in the given color.
 */
public class BackgroundColorProperty
    extends NamedValueBase {

    private final Color color;
    /**
     * Shared by every instance: the table background from the UI defaults, with SystemColor.text
     * as fallback.
     */
    private static final Color DEFAULT_BACKGROUND = new UIColorResource( "Table.background", SystemColor.text );

    public BackgroundColorProperty( String name, String type, Color color ) {
        super( name, type, null );
        this.color = color;
    }

    @Override
    public Color getBackground() {
        // The constructor's color is not used here; it is returned as the foreground instead.
        return DEFAULT_BACKGROUND;
    }

    @Override
    public Color getForeground() {
        return color;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
