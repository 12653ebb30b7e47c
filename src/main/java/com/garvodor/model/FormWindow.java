package com.garvodor.model;

/**
 * A window (frame, dialog, ...) of a form.
 */
public class FormWindow
	extends FormContainer
{
	public FormWindow( String className ) {
		super( className );
	}

	public FormWindow( String className, FormLayoutManager layout ) {
		super( className, layout );
	}
}
