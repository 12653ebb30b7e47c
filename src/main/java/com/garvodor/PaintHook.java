package com.garvodor;

/**
 * Lets the owner of a VolatileImagePanel prepare the painting of the wrapped component into
 * the buffer and restore its state afterwards.
 */
interface PaintHook
{
	/** Returns the state that afterPaint gets back. */
	Object beforePaint( VolatileImagePanel panel );

	void afterPaint( VolatileImagePanel panel, Object saved );
}
