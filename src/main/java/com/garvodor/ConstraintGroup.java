package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.util.ArrayList;
import java.util.List;

/**
 * The constraints of the components whose grid bounds start in the same cell. Equal (as map
 * key) if the origin cell is equal.
 */
class ConstraintGroup
{
	private final int x;
	private final int y;
	private final FormLayoutConstraints first;
	/** All constraints of the cell, once there is more than one; null before. */
	List<FormLayoutConstraints> allConstraints;

	ConstraintGroup( int x, int y, FormLayoutConstraints constraints ) {
		this.x = x;
		this.y = y;
		this.first = constraints;
	}

	void addConstraint( FormLayoutConstraints constraints ) {
		if( allConstraints == null ) {
			allConstraints = new ArrayList<>();
			allConstraints.add( first );
		}
		allConstraints.add( constraints );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof ConstraintGroup) )
			return false;
		ConstraintGroup other = (ConstraintGroup) obj;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}
