package com.garvodor;

/**
 * Handles exceptions that are not caught on the event dispatch thread
 * (registered with the "sun.awt.exception.handler" system property):
 * logs them and shows them to the user.
 */
public class ExceptionHandler
{
	/**
	 * Avoids a cascade of dialogs if showing one fails too.
	 */
	private static boolean showing;

	public ExceptionHandler() {
	}

	public void handle( Throwable t ) {
		t.printStackTrace();

		if( showing )
			return;
		showing = true;
		try {
			MessageDialog.showException( DesignerLauncher.getMainFrame(), t );
		} catch( Throwable ex ) {
			ex.printStackTrace();
		} finally {
			showing = false;
		}
	}
}
