/*
 * Menu action that, when performed, calls closeProject on the inherited workspace context.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Close Project" action: closes the current project.
 */
public
class HelpAction
	extends WorkspaceAction {

	public HelpAction( DesignWorkspace designer ){
		super( designer );
		MenuStrings.configureAction( this, MenuStrings.CLOSE_PROJECT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		context.closeProject();
	}
}
