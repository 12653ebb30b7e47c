package com.garvodor;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Provides means for accessing the result value of a dialog.
 */
public interface DialogValueAccessor<T>
{
	/**
	 * isApplicable takes both the dialog and the component; getValue and setValue take only the
	 * dialog.
	 */
	boolean	isApplicable(JDialog dialog, Component component);
	T		getValue(JDialog dialog);
	void	setValue(JDialog dialog, T value);
}
