package com.garvodor;

/**
 * Undo action.
 */
public class UndoAction2
	extends ActionBaseWithName
{
	/**
	 * Named "undo"; configured from the edit row of FormResources.
	 */
	public UndoAction2() {
		super( "undo" );
		FormResources.addActions( this, FormResources.ACTION_GROUP_EDIT );
	}
}
