package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Wrapper around a component shown in the designer.
 */
public interface ComponentView
{

    /**
     * Returns the core component that is represented by this view wrapper.
     *
     * @return the core component
     */
    <T> T getTarget();

    LayoutContainer getModelInfo();

    /**
     * Gets the name of the component.
     *
     * @return the name value of this component
     */
    String getName();

    /**
     * Sets the name of the component.
     *
     * @param name the component name
     */
    void setName( String name );

    /**
     * Returns the visibility of this component.
     *
     * @return true if this component is visible, false otherwise
     */
    boolean isVisible();

    /**
     * Sets the visibility of this component.
     *
     * @param visible true make the component visible, false hide it
     */
    void setVisible( boolean visible );

    public boolean isFocusable();

    public int getX();

    public int getY();

    public int getWidth();

    public int getHeight();

    /**
     * Gets the location of this component.
     *
     * @return the location of this component
     */
    Point getLocation();

    Dimension getSize();

    Rectangle getBounds();

    Dimension getPreferredSize();

    /**
     * Checks whether this component contains the specified point.
     *
     * @param x the <i>x</i> coordinate of the point
     * @param y the <i>y</i> coordinate of the point
     * @return <code>true</code> if the point is within this component; <code>false</code>
     * otherwise.
     */
    boolean contains( int x, int y );

    /**
     * Takes offsets relative to the current location, not a new position. Because it returns a
     * ComponentView, calls can be chained.
     */
    ComponentView moveBy( int dx, int dy );

    /**
     * Changes the size by the given deltas rather than setting an absolute size.
     */
    ComponentView resizeBy( int dx, int dy );

}
