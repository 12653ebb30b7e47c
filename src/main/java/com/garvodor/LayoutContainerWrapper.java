/*
 * Adapts an AWT Container to LayoutContainer. Each call is forwarded to the container, and
 * ComponentWrappers converts AWT components and layout managers to their ComponentView and
 * LayoutAdapter wrappers and back. Wrappers are produced on every access, so getChildren builds a
 * new array on each call.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

class LayoutContainerWrapper extends LeafComponentWrapper implements LayoutContainer {
    private final Container container;

    LayoutContainerWrapper(Container container) {
        super(container);
        this.container = container;
    }

    @Override
    public LayoutAdapter getLayout() {
        return ComponentWrappers.wrapLayout(container.getLayout());
    }

    @Override
    public void setLayout(LayoutAdapter layout) {
        container.setLayout(ComponentWrappers.unwrapLayout(layout));
    }

    @Override
    public int getComponentCount() {
        return container.getComponentCount();
    }

    @Override
    public ComponentView getChild(int index) {
        return ComponentWrappers.wrapComponent(container.getComponent(index));
    }

    @Override
    public ComponentView[] getChildren() {
        Component[] components = container.getComponents();
        ComponentView[] wrappers = new ComponentView[components.length];
        for (int i = 0; i < components.length; i++)
            wrappers[i] = ComponentWrappers.wrapComponent(components[i]);
        return wrappers;
    }

    @Override
    public void addChild(ComponentView wrapper, Object constraint, int index) {
        // The index follows Container.add rules, where -1 appends.
        container.add(ComponentWrappers.unwrapComponent(wrapper), constraint, index);
    }

    @Override
    public void removeChild(ComponentView wrapper) {
        container.remove(ComponentWrappers.unwrapComponent(wrapper));
    }

    @Override
    public Insets getInsets() {
        return container.getInsets();
    }

    @Override
    public boolean isLeftToRight() {
        return container.getComponentOrientation().isLeftToRight();
    }

    @Override
    public void revalidateLayout() {
        // This only marks the container invalid. layout() runs validate, which lays out invalid
        // containers, so a change shows only after both calls in that order.
        container.invalidate();
    }

    @Override
    public void layout() {
        container.validate();
    }
}
