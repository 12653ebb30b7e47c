package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.tree.DefaultMutableTreeNode;

class ComponentTreeNode2
    extends DefaultMutableTreeNode
{
    int sortIndex;
    boolean expanded;

    ComponentTreeNode2(FormComponent component)
    {
        super(component);
    }

    /**
     * Cast fails if the user object was replaced with something other than a FormComponent.
     */
    FormComponent getComponent()
    {
        return (FormComponent) userObject;
    }
}
