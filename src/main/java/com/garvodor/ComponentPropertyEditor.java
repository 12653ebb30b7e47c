/*
 * Property editor for a binding property that displays its value as styled text rather than plain
 * text. The tooltip is built from the binding held in bindingProperty.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class ComponentPropertyEditor
    extends FormPropertyEditorSupport
    implements CustomEditor
{
    final BindingProperty bindingProperty;
    
    ComponentPropertyEditor(BindingProperty bindingProperty) {
        super();
        this.bindingProperty = bindingProperty;
    }

    @Override
    public PropertyEditor createPropertyEditor() {
        // Each created editor shares the same bindingProperty instance.
        return new ComponentPropertyEditor(bindingProperty);
    }

    @Override
    public TextBuilder getStyledText() {
        // The value must be a TextBuilder or this cast throws ClassCastException.
        return (TextBuilder) getValue();
    }

    @Override
    public String getAsText() {
        return null;
    }

    @Override
    public String getToolTipText() {
        return BindingUtils.describeBinding(bindingProperty.binding);
    }
}
