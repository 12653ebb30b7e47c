/*
 * An action marked with the "DefaultAction" property; when performed, it asks BindingUtils to
 * create a binding in the owner's context for the owner component's name, or for no name when the
 * owner has no component.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that is marked as default action.
 */
@SuppressWarnings("serial")
class DefaultFormAction
	extends SharedAction
{
	final ActionTarget owner;

	public DefaultFormAction( ActionTarget owner ) {
		this.owner = owner;

		BindingStrings.addStrings( this, BindingStrings.TREE_ACTION_ADD_BINDING );

		putValue( "DefaultAction", Boolean.TRUE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingUtils.createBinding( findWindow( e ), owner.context, null,
			(owner.component != null) ? owner.component.getName() : null, null );
	}
}
