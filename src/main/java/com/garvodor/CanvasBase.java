package com.garvodor;

/**
 * Base of the designer's overlay (FormCanvas): the design canvas that holds the figures
 * (selection frames, handles, feedback) and dispatches the mouse to the tools.
 */
public abstract class CanvasBase
	extends DesignCanvas
{
	/** The canvas the tools work on: this overlay itself. */
	public DesignCanvas getCanvas() {
		return this;
	}
}
