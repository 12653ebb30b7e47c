/*
 * Cancels the owning dialog when a pressed key's character is Escape.
 */
package com.garvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener
	extends KeyAdapter
{
	final FormDialog owner;
	
	EscapeKeyListener( FormDialog owner ) {
		this.owner = owner;
	}

	@Override
	public void keyPressed( KeyEvent e ) {
		// Matching getKeyChar against VK_ESCAPE works because that key code equals the Escape
		// character's code.
		if( e.getKeyChar() == KeyEvent.VK_ESCAPE )
			owner.cancel();
	}
}
