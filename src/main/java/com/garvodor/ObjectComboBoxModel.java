package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model backed by an array of objects.
 */
class ObjectComboBoxModel
	extends DefaultComboBoxModel<Object>
	implements FormEventHook
{
	/**
	 * The array elements are copied into the model. The first item, if any, starts out selected.
	 */
	public ObjectComboBoxModel(Object[] items) {
		super(items);
	}
}
