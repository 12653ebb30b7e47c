/*
 * Action named "delete" with its menu text from MenuStrings.DELETE.
 */
package com.garvodor;

/**
 * "Delete" action.
 */
public class DeleteAction
	extends ActionBaseWithName
{
	public DeleteAction() {
		super( "delete" );
		MenuStrings.configureAction( this, MenuStrings.DELETE );
	}
}
