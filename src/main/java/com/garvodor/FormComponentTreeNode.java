/*
 * Tree node whose user object is a FormComponent; getComponent casts it back, and two package
 * fields hold a count and a menu bar flag.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.tree.DefaultMutableTreeNode;

class FormComponentTreeNode
    extends DefaultMutableTreeNode
{
    int bindingGroupCount;
    boolean hasMenuBarNode;

    FormComponentTreeNode(FormComponent component)
    {
        super(component);
    }

    FormComponent getComponent()
    {
        return (FormComponent) userObject;
    }
}
