package com.garvodor;

/**
 * Listener for editor structure and value changes.
 */
public interface EditListener
{
	/** called when a child has been removed */
	void removeLayoutFigure( Figure obj );
	/** called when a child has been added, with its constraints */
	void addLayoutFigure( Figure obj, Object id );
	/** called to lay out the children of the given figure */
	void layoutFigure( Figure obj );
	/** called when the editor is closing */
	void onClose();
}
