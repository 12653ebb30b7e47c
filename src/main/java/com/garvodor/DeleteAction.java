package com.garvodor;

/**
 * "Delete" action.
 */
public class DeleteAction
	extends ActionBaseWithName
{
	public DeleteAction() {
		super( "delete" );
		// Menu mask 1<<12, i.e. 4096; ExpandAllAction uses the same mask.
		MenuStrings.addMenuItems( this, 1<<12 );
	}
}
