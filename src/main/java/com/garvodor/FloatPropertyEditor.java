package com.garvodor;

/**
 * Property editor for float values.
 */
public class FloatPropertyEditor
    extends NumberPropertyEditor
{
    public FloatPropertyEditor() {
        // Passing both the Float class and the primitive float type lets either kind of property
        // use this editor.
        super(Float.class, Float.TYPE);
    }
}
