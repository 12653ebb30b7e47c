package com.garvodor;

/**
 * Listener for editor structure and value changes.
 */
public interface EditListener
{
	/** called when a child has been removed */
	void removeLayoutFigure( Figure obj );
	/**
	 * Called when a property value of a specific object changed.
	 */
	void onValueChanged( Figure obj, Object id );
	/** called before an object will be removed */
	void onDetach( Figure obj );
	/** called when the editor is closing */
	void onClose();
}
