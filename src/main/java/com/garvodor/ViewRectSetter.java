package com.garvodor;

import java.awt.Rectangle;

/**
 * A figure that follows the visible rectangle of the design view's viewport (e.g. grid
 * header feedback that must stay within the visible area).
 */
public interface ViewRectSetter
{
	void setViewRect( Rectangle viewRect );
}
