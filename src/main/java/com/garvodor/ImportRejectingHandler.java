/*
 * Keeps its GapModel container in a field and answers shouldSkip with false for every request,
 * placement and bounds.
 */
package com.garvodor;

class ImportRejectingHandler
	extends ComponentFilterHandler
{
	final GapModel container;

	ImportRejectingHandler( GapModel container ) {
		super( container );

		this.container = container;
	}

	@Override
	protected boolean shouldSkip( LayoutLocation request, ComponentPlacement placement, FormBounds[] bounds ) {
		return false;
	}
}
