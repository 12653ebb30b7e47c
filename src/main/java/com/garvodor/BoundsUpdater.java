/*
 * Editor panel that pushes each edited bound size, with its linked and compact flags, into the
 * host field.
 */
package com.garvodor;

import net.miginfocom.layout.BoundSize;

class BoundsUpdater
	extends BoundSizeEditorPanel
{
	final BoundSizeField host;

	BoundsUpdater( BoundSizeField host ) {
		this.host = host;
	}

	@Override
	protected void onChanged() {
		// Any RuntimeException from either call is dropped.
		try {
			BoundSize bounds = getBoundSize( linked, compact );
			host.setBoundSize( bounds, linked, compact );
		} catch( RuntimeException ignore ) {}
	}
}
