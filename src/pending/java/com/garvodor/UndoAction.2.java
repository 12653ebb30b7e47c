package com.garvodor;

/**
 * Undo action.
 */
public class UndoAction
	extends ActionBaseWithName
{
	/**
	 * Named "undo"; the value 2560 is passed to ActionUtils.addActions as given.
	 */
	public UndoAction() {
		super( "undo" );
		ActionUtils.addActions( this, 2560 );
	}
}
