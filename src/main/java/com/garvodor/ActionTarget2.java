package com.garvodor;

/**
 * The owner the small delegating actions act on.
 */
interface ActionTarget2
{
	/** Performs the owner's action. */
	void execute();

	/** Moves the selection by the given number of steps (negative: backwards). */
	void moveSelection( int delta );

	/** Removes the selected item. */
	void remove();
}
