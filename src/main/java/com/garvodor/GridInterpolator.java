package com.garvodor;

import java.awt.Point;

/**
 * Utilities to snap points to grid.
 */
public class GridInterpolator
{
	/**
	 * Snaps in unscaled coordinates, then scales back. A count of 0 or 1 means no grid.
	 */
	public static int interpolate( int value, int offset, int count, float scale ) {
		if( count <= 1 )
			return value;

		value = ScaleUtils.unscale( value, scale );
		offset = ScaleUtils.unscale( offset, scale );
		value = snapToGrid( value, offset, count );
		return ScaleUtils.scale( value, scale );
	}

	public static int snapToGrid( int value, int offset, int count ) {
		if( count <= 1 )
			return value;

		// Rounds to the nearest line, with halves rounding up. With offset 0 and count 10, 14
		// gives 10 and 15 gives 20. Below the offset the mod is kept non-negative, so -7 gives -10.
		int mod = Math.floorMod( value - offset, count );
		if( mod >= count / 2 )
			value += count - mod;
		else
			value -= mod;

		return value;
	}

	public static Point interpolatePoint( Point p, Point offset, Point gridSpacing, float scale ) {
		if( gridSpacing == null )
			return p;

		int offsetX = (offset != null) ? offset.x : 0;
		int offsetY = (offset != null) ? offset.y : 0;

		return new Point(
			interpolate( p.x, offsetX, gridSpacing.x, scale ),
			interpolate( p.y, offsetY, gridSpacing.y, scale ) );
	}
}
