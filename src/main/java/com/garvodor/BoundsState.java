package com.garvodor;

import java.awt.Rectangle;

/**
 * Bounds together with a selection flag.
 */
class BoundsState
{
	Rectangle bounds;
	boolean selected;
}
