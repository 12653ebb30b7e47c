/*
 * Action that calls closeSelectedForm on the inherited context, labelled with the close-form menu
 * strings.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Perform" action.
 */
public class PerformAction
	extends WorkspaceAction
{
	public PerformAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.configureAction( this, MenuStrings.CLOSE_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.closeSelectedForm();
	}
}
