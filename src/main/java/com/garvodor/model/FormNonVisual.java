package com.garvodor.model;

/**
 * A non-visual bean of a form (button group, action, ...), a child of the form root.
 */
public class FormNonVisual
	extends FormComponent
{
	public FormNonVisual( String className ) {
		super( className );
	}
}
