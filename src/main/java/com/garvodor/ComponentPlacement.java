/*
 * Immutable record of one component's layout constraints, index, bounds and label. Equality looks
 * only at the index and the constraints, so placements that differ just in bounds or label compare
 * equal.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

/**
 * Describes the constraints, index, bounds and label of a component in a container.
 */
public class ComponentPlacement {
	private final FormLayoutConstraints constraints;
	private final int index;
	private final Rectangle bounds;
	private final String	label;

	public ComponentPlacement( FormLayoutConstraints constraints, int index, Rectangle bounds, String label ) {
		this.constraints = constraints;
		this.index = index;
		this.bounds = bounds;
		this.label = label;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	public int getIndex() {
		return index;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof ComponentPlacement) )
			return false;
		ComponentPlacement other = (ComponentPlacement) obj;
		if( index != other.index )
			return false;
		// The identity test also covers both constraints being null; after it, a single null side
		// means the placements differ, and isEqual decides the rest.
		if( constraints == other.constraints )
			return true;
		if( constraints == null || other.constraints == null )
			return false;
		return constraints.isEqual( other.constraints );
	}
}
