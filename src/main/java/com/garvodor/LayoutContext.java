/*
 * Declares what a layout may query while working: grid and cell information, each component's
 * view, bounds and insets, and resolution of a component view.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Layout context information.
 */
public interface LayoutContext {
    public FormElement getGridInfo();
    public FormDesignerPanel getCellInfo();
    public ComponentView getComponentSpec( FormComponent component );
    public Rectangle getComponentBounds( FormComponent component );
    public Insets getComponentInsets( FormComponent component );

    public ComponentView resolveSpec( ComponentView spec );
}
