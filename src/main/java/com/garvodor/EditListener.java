package com.garvodor;

/**
 * Lays out the children of a figure, told of each child added or removed.
 */
public interface EditListener
{
	/** called when a child has been removed */
	void removeLayoutFigure( Figure obj );
	/** called when a child has been added, with its constraints */
	void addLayoutFigure( Figure obj, Object id );
	/** called to lay out the children of the given figure */
	void layoutFigure( Figure obj );
	/** called when the figure is invalidated */
	void invalidateLayout();
}
