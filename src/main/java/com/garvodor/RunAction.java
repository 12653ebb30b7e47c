/*
 * Workspace action, disabled at creation, that moves focus to the selected component through the
 * workspace context.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class RunAction
	extends WorkspaceAction
{
	public RunAction( DesignWorkspace workspace ) {
		super( workspace );

		MenuStrings.configureAction( this, MenuStrings.ACTIVATE_DESIGNER );

		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.focusSelectedComponent();
	}
}
