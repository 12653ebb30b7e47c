/*
 * Request object describing a component creation. It carries a drop location and the
 * ComponentSource to create from, and the no-argument form uses the request type "create".
 * toString prints both fields for debugging.
 */
package com.garvodor;

import java.awt.Point;

public class CreateRequest extends FlaggedItem implements LocationProvider {

    private Point location;
    private ComponentSource creationFactory;
    
    public CreateRequest() {
        // Default request type passed to FlaggedItem.
        super("create");
    }
    
    public CreateRequest(Object requestType) {
        super(requestType);
    }
    
    /**
     * @see com.garvodor.LocationProvider#getLocation()
     */
    @Override
    public Point getLocation() {
        return location;
    }
    
    /**
     * @param location The location to set.
     */
    public void setLocation(Point location) {
        this.location = location;
    }
    
    /**
     * @return Returns the creationFactory.
     */
    public ComponentSource getCreationFactory() {
        return creationFactory;
    }
    /**
     * @param creationFactory The creationFactory to set.
     */
    public void setCreationFactory(ComponentSource creationFactory) {
        this.creationFactory = creationFactory;
    }
    
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output looks like "com.garvodor.CreateRequest[location=...,creationFactory=...]"; null
        // fields print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append("[location=");
        sb.append(location);
        sb.append(",creationFactory=");
        sb.append(creationFactory);
        sb.append(']');
        return sb.toString();
    }
}
