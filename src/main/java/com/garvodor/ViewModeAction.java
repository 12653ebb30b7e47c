/*
 * Workspace action that asks the context to show the bindings and focus them; it is created
 * disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ViewModeAction
	extends WorkspaceAction
{
	public ViewModeAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.ACTIVATE_BINDINGS );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.showBindingsAndFocus();
	}
}
