package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that toggles its selected state.
 *
 */
public class ToggleButtonAction
	extends SharedAction
{
	public ToggleButtonAction() {
		super( 1 );
	}

	/**
	 * Each invocation flips the state.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// change selection state
		setSelected( !isSelected() );
	}

}
