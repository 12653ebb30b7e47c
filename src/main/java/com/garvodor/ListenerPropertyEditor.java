/*
 * Property editor for an event handler method name, tied to an EventHandlerValidator owner. It
 * checks changed text as a handler name and shows the owner's form event details as a tooltip
 * table. createPropertyEditor hands out fresh editors that share the same owner.
 */
package com.garvodor;

import java.beans.PropertyEditor;

class ListenerPropertyEditor
    extends FormPropertyEditorSupport
    implements CustomEditor
{
    final EventHandlerValidator owner;

    ListenerPropertyEditor(EventHandlerValidator owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public PropertyEditor createPropertyEditor()
    {
        // A new instance on each call, sharing the owner but not this editor's value.
        return new ListenerPropertyEditor(owner);
    }

    public void setAsText(String method)
    {
        // A changed text must be a valid handler name (else IllegalArgumentException); the value
        // is always stored.
        if (!method.equals(getAsText())) {
            EventHandlerValidator.validateHandlerName(method);
        }
        setValue(method);
    }

    public String getToolTipText()
    {
        // Label and value alternate in pairs; the boolean is boxed so every value is passed as an
        // object.
        return LookAndFeelUtils.toHtmlTableFromPairs(
            "Listener", owner.formEvent.getListener(),
            "Listener Method", owner.formEvent.getListenerMethod(),
            "Property Name", owner.formEvent.getPropertyName(),
            "Handler Method", owner.formEvent.getHandler(),
            "Pass Parameters", Boolean.valueOf(owner.formEvent.getPassParams()));
    }
}
