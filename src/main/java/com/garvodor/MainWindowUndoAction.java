package com.garvodor;

/**
 * Undo action.
 */
public class MainWindowUndoAction
	extends ActionBaseWithName
{
	/**
	 * Named "undo"; configured from the edit row of FormResources.
	 */
	public MainWindowUndoAction() {
		super( "undo" );
		FormResources.addActions( this, FormResources.ACTION_GROUP_EDIT );
	}
}
