package com.garvodor;

import java.beans.PropertyEditor;

/*
 * Provides a property editor.
 */

public interface CustomEditor {

    /**
     * Return the {@link java.beans.PropertyEditor} to use.
     * 
     * @return the property editor
     */

    public PropertyEditor createPropertyEditor();
}
