package com.garvodor;

/**
 * Listener of the changes a NodeEditor makes to a group layout.
 */
interface TypedListener
{
	void onEvent( EditEvent e );
}
