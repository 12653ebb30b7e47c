package com.garvodor;

/**
 * Bounds of a layout node, set per axis.
 */
class NodeBounds
	extends AxisBounds
{
	void set( int axis, AxisBounds bounds ) {
		copyAxisFrom( axis, bounds );
	}
}
