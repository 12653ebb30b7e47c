package com.garvodor;

import javax.swing.KeyStroke;

/**
 * One key binding of an input map: key stroke, action key and the action of the action map
 * (null if the action map has none). Ordered by action key, then by key stroke.
 */
class InputMapBinding
	implements Comparable<InputMapBinding>
{
	final KeyStroke keyStroke;
	final Object actionKey;
	final Object action;

	InputMapBinding( KeyStroke keyStroke, Object actionKey, Object action ) {
		this.keyStroke = keyStroke;
		this.actionKey = actionKey;
		this.action = action;
	}

	@Override
	public int compareTo( InputMapBinding other ) {
		int result = String.valueOf( actionKey ).compareToIgnoreCase( String.valueOf( other.actionKey ) );
		return (result != 0) ? result : String.valueOf( keyStroke ).compareTo( String.valueOf( other.keyStroke ) );
	}
}
