/*
 * Starts the standalone help viewer. After a Java version check, it installs a fresh application
 * context, enables dynamic layout and the system look and feel, and routes URL opening to the
 * browser launcher. It then sets the message sink with stored preferences and shows help by
 * running ShowHelpAction with a null event.
 */
package com.garvodor.application;

import com.garvodor.BrowserLauncher;
import com.garvodor.ResourceStrings;
import com.garvodor.MessageSink;
import com.garvodor.ResourceRoot;
import com.garvodor.UrlOpener;
import com.garvodor.DesignerState;
import com.garvodor.PreferencesHolder;
import com.garvodor.ShowHelpAction;
import com.garvodor.FormGlobals;
import com.garvodor.AppStartup;
import com.garvodor.DesignerLauncher;
import com.garvodor.LookAndFeelManager;

import java.awt.Toolkit;

/**
 * Main class of the JFormDesigner help application.
 */
public class JFormDesignerHelpMain
{
	public static void main( String[] args ) {
		// If the Java version check fails, main returns before any setup happens.
		if( !DesignerLauncher.checkJavaVersion() )
			return;//---- stop        ------------------------------------------------

		FormGlobals.setContext( new AppStartup() );

		Toolkit.getDefaultToolkit().setDynamicLayout( true );
		LookAndFeelManager.applySystemLookAndFeel();
		DesignerState.setCurrentKey( ResourceStrings.getString( 0 ) );
		UrlOpener.setUrlOpener( url -> BrowserLauncher.openURL( url ) );
		MessageSink.setCurrent( new ResourceRoot(
			ResourceStrings.getString( 0 ),
			"jformdesigner/", //NON-NLS
			"jformdesigner.", //NON-NLS
			PreferencesHolder.getPreferences() ) );

		// start help
		new ShowHelpAction().actionPerformed( null );
	}
}
