package com.garvodor;

/**
 * A form that is open in the designer.
 */
public interface FormHandle
{
	/**
	 * The designer of the form; null if the form is not loaded.
	 */
	FormDesignerPanel getFormDesigner();

	/**
	 * The form file.
	 */
	SourceFile getSourceFile();
}
