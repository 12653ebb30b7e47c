package com.garvodor;

import javax.swing.DefaultButtonModel;

/**
 * Button model of an action button: only a press on the icon part presses (and so fires)
 * the button; a press on the rest opens the menu instead (see ButtonMouseHandler).
 */
class ButtonStateModel
	extends DefaultButtonModel
{
	private final ActionButton button;

	ButtonStateModel( ActionButton button ) {
		this.button = button;
	}

	@Override
	public void setPressed( boolean b ) {
		if( b && !button.rollover )
			return;
		super.setPressed( b );
	}
}
