/*
 * Events-tree node built from only the first given component, so an empty array throws; its value
 * is a fixed string, and its children and actions are null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.Action;

public class ActionEntry
    extends EventsNode
{
    public ActionEntry(FormDesignerPanel designer, FormComponent[] components) {
        super(designer, components[0]);
    }

    @Override
    public Object getValue() {
        return PropertiesViewStrings.getString(0);
    }

    @Override
    public PropertyTableNode[] getChildNodes() {
        return null;
    }

    @Override
    public Action[] getActions() {
        return null;
    }
}
