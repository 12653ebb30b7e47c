/*
 * Workspace action that switches the inherited context to the previous tab; it takes its labels
 * from the previous-form menu strings and starts disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ActionCommandButton
	extends WorkspaceAction
{
	public ActionCommandButton( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.PREVIOUS_FORM );
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.selectPreviousTab();
	}
}
