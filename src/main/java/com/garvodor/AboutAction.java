/*
 * Menu action labelled from the shared about entry; performing it shows an info panel in a message
 * dialog with a single close button.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Shows the about dialog.
 */
public class AboutAction
	extends SharedAction
{
	public AboutAction() {
		MenuStrings.configureAction( this, MenuStrings.ABOUT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		MessageDialog.showDialog( findWindow( e ), "About JFormDesigner", new InfoPanel( this ), 0, new String[] { MessageDialog.CLOSE }, 0, 0 );
	}
}
