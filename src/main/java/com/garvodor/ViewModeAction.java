package com.garvodor;

import java.awt.event.ActionEvent;

public class ViewModeAction
	extends WorkspaceAction
{
	public ViewModeAction( DesignWorkspace workspace ) {
		super( workspace );
		MenuStrings.addMenuItems( this, 9216 );
		// Starts disabled whatever the state of the workspace.
		setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.showBindingsAndFocus();
	}
}
