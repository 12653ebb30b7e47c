package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Menu action that exits the main frame through DesignerLauncher.
 */
public class ShowDesignerAction
	extends SharedAction
{
	public ShowDesignerAction() {
		MenuStrings.configureAction( this, MenuStrings.EXIT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		DesignerLauncher.exitMainFrame();
	}
}
