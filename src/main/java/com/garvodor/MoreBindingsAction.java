package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * The "Other..." entry of the Bind menu: opens the binding dialog for a new binding of the
 * component, with the target property still to be chosen.
 */
class MoreBindingsAction
	extends SharedAction
{
	final BindingPropertyActions owner;

	MoreBindingsAction( BindingPropertyActions owner ) {
		this.owner = owner;
		BindingStrings.addStrings( this, BindingStrings.OTHER_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingUtils.createBinding( findWindow( e ), owner.owner, null, owner.components[0].getName(), null );
	}
}
