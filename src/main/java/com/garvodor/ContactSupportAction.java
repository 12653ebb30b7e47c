/*
 * Menu action that opens the fixed support web page in the browser through UrlOpener and, when
 * that throws an IOException, shows the exception message in an error dialog.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.IOException;

/**
 * Opens the vendor's support page in the web browser.
 */
public class ContactSupportAction
	extends SharedAction
{
	private static final String SUPPORT_URL = "https://www.sample-vendor.example/support/"; //NON-NLS

	public ContactSupportAction() {
		configure( "Contact &Support...", "Contact Support", null, null, null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		try {
			UrlOpener.openURL( SUPPORT_URL );
		} catch( IOException ex ) {
			MessageDialog.showError( findWindow( e ), "Contact Support", ex.getMessage() );
		}
	}
}
