package com.garvodor;

import java.awt.Point;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Where a component is dropped or moved to in a container: the location, the input event
 * modifiers of the drag and the constraints the component has now (null for a new one).
 */
public class LayoutLocation
{
	private final Point location;
	private final int flags;
	private final FormLayoutConstraints constraints;

	public LayoutLocation( Point location, int flags, FormLayoutConstraints constraints ) {
		this.location = location;
		this.flags = flags;
		this.constraints = constraints;
	}

	public Point getLocation() {
		return location;
	}

	public int getFlags() {
		return flags;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * Whether the location is used as it is, without snapping to the grid: Ctrl is held (Option
	 * on Mac OS X).
	 */
	public boolean isExact() {
		return FlaggedItem.isCopyKeyDown( flags );
	}
}
