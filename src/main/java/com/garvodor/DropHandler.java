package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * The options panel of a layout manager, shown when the layout is chosen; a component.
 */
public interface DropHandler
{
	/**
	 * Writes the options chosen in the panel into the layout manager.
	 */
	void applyTo( FormLayoutManager layoutManager, boolean fillDefaults );
}
