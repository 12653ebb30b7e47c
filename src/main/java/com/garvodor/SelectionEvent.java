package com.garvodor;

import java.util.EventObject;

/**
 * An event that describes changes in a {@link SelectionModel}.
 */
public class SelectionEvent
	extends EventObject
{
	public SelectionEvent( SelectionModel source ) {
		super( source );
	}

	/**
	 * The cast always holds because the only constructor takes a SelectionModel.
	 */
	public SelectionModel getSourceSelection() {
		return (SelectionModel) source;
	}
}
