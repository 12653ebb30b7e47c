package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Link with Designer" of the bindings panel: while selected, selecting rows selects the
 * components in the designer and vice versa.
 */
class SyncBindingsAction
	extends ToggleButtonAction
{
	final FormBindingsPanel owner;

	SyncBindingsAction( FormBindingsPanel owner ) {
		this.owner = owner;

		BindingStrings.addStrings( this, BindingStrings.LINK_BASE );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		// linked now: follow the current table selection
		if( isSelected() )
			owner.selectInDesigner();
	}
}
