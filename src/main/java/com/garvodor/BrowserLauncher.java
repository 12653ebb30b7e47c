package com.garvodor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens URLs in the system's web browser.
 */
public class BrowserLauncher
{
	public static void openURL( String url )
		throws IOException
	{
		URI uri;
		try {
			uri = new URI( url );
		} catch( URISyntaxException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}

		if( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
			Desktop.getDesktop().browse( uri );
			return;
		}

		// without desktop support, hand the URL to the platform's opener
		String command = VersionUtil.IS_MAC_OS_X ? "open" //NON-NLS
			: System.getProperty( "os.name" ).startsWith( "Windows" ) ? "rundll32 url.dll,FileProtocolHandler" //NON-NLS
			: "xdg-open"; //NON-NLS
		String[] cmd = (command + " " + uri.toString()).split( " " );
		Runtime.getRuntime().exec( cmd );
	}
}
