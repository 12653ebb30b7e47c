/*
 * For an event from the awaited source while pending, clears the pending flag and activates the
 * key only when the registry finds it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceMatchingActionListener
	implements ActionListener
{
	final EditorContext owner;
	final String key;

	SourceMatchingActionListener( EditorContext owner, String key ) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( owner.editor != null && owner.pending && owner.pendingSource == e.getSource() ) {
			owner.pending = false;
			if( owner.registry.lookup( key ) != null )
				owner.handler.activate( key );
		}
	}
}
