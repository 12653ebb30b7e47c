package com.garvodor;

/**
 * Receives the keys pressed in a {@link KeyFilterTextField}.
 */
interface KeyHandler
{
	/**
	 * @param keyCode the key code (a modifier key alone is not passed)
	 * @param modifiers the modifiers of the key event
	 */
	void handleKey( int keyCode, int modifiers );
}
