package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * ComponentView of a Swing component; LayoutContainerWrapper adds the container part.
 */
class LeafComponentWrapper implements ComponentView {
    private final Component component;

    LeafComponentWrapper(Component component) {
        this.component = component;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getTarget() {
        return (T) component;
    }

    /**
     * The parent container, wrapped; null for a top-level component.
     */
    @Override
    public LayoutContainer getModelInfo() {
        Container parent = component.getParent();
        return (parent != null) ? (LayoutContainer) ComponentWrappers.wrapComponent(parent) : null;
    }

    @Override
    public String getName() {
        return component.getName();
    }

    @Override
    public void setName(String name) {
        component.setName(name);
    }

    @Override
    public boolean isVisible() {
        return component.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        component.setVisible(visible);
    }

    /**
     * Whether the component can take the focus (a component reference that requires it,
     * such as a label's target, offers only these).
     */
    @Override
    public boolean isFocusable() {
        return component.isFocusable();
    }

    @Override
    public int getX() {
        return component.getX();
    }

    @Override
    public int getY() {
        return component.getY();
    }

    @Override
    public int getWidth() {
        return component.getWidth();
    }

    @Override
    public int getHeight() {
        return component.getHeight();
    }

    @Override
    public Point getLocation() {
        return component.getLocation();
    }

    @Override
    public Dimension getSize() {
        return component.getSize();
    }

    @Override
    public Rectangle getBounds() {
        return component.getBounds();
    }

    @Override
    public Dimension getPreferredSize() {
        return component.getPreferredSize();
    }

    @Override
    public boolean contains(int x, int y) {
        return component.contains(x, y);
    }

    /**
     * The component at the point (relative to this one): this one or a direct child; null if
     * the point is outside (as the hit tests call it).
     */
    @Override
    public ComponentView moveBy(int x, int y) {
        return ComponentWrappers.wrapComponent(component.getComponentAt(x, y));
    }

    /**
     * The deepest visible component at the point (relative to this one); null if outside.
     */
    @Override
    public ComponentView resizeBy(int x, int y) {
        Component c = (component instanceof Container)
            ? ((Container) component).findComponentAt(x, y)
            : component.getComponentAt(x, y);
        return ComponentWrappers.wrapComponent(c);
    }

    /** Wrappers are made on each call: two of the same component are equal. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LeafComponentWrapper && ((LeafComponentWrapper) obj).component == component;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(component);
    }
}
