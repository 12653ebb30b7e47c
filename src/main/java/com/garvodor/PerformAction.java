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
		// Menu mask (1<<9)+(1<<8), i.e. 768.
		MenuStrings.addMenuItems( this, (1<<9) + (1<<8) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.saveSelectedForm();
	}
}
