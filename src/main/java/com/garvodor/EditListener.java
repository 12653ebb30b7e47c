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
	/** called before an object will be removed */
	void onDetach( Figure obj );
	/** called when the editor is closing */
	void onClose();
}
