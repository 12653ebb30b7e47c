package com.garvodor;

import javax.swing.SpinnerModel;

/**
 * Implemented by panels that edit a <code>SpinnerModel</code>.
 */
interface SpinnerModelHolder
{
	/**
	 * Associated model class.
	 */
	Class<? extends SpinnerModel> getModelClass();

	/**
	 * Return the model configured by the user.
	 */
	SpinnerModel getModel();

	/**
	 * Load the given model into the editor.
	 */
	void setModel( SpinnerModel model );
}
