/*
 * Pairs a display name with an icon and a value, and shows up as its name.
 */
package com.garvodor;

import javax.swing.Icon;

/**
 * A named item with icon and value.
 */
class NamedItem
	implements ComponentProvider
{
	String name;
	Icon icon;
	Object value;

	@Override
	public String toString() {
		return name;
	}

	@Override
	public StyleRun[] getChildren() {
		StyleRun run = BackgroundPainter.getStyleRun( name );
		// Null rather than an empty array when there is no style run for the name.
		return run != null ? new StyleRun[] { run } : null;
	}
}
