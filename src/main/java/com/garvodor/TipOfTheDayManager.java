package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

/**
 * Manager that shows a "Tip Of The Day" dialog.
 */
public class TipOfTheDayManager
	extends SharedAction
{
	/**
	 * Preference keys; renaming either one makes values stored by earlier runs unreachable.
	 */
	private static final String nextTipKey = "tipoftheday.nexttip";
	private static final String showOnStartupKey = "tipoftheday.showonstartap";

	/**
	 * Non-null only while a dialog is open; the close handler clears it so the next showTip builds
	 * a fresh dialog.
	 */
	private TipOfTheDayDialog tipDialog;

	public TipOfTheDayManager() {
		MenuStrings.configureAction( this, MenuStrings.TIP_OF_THE_DAY );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		showTip( SharedAction.findWindow( e ) );
	}

	private void showTip( Window owner ) {
		// check for already open tip-dialog
		if( tipDialog != null ) {
			// bring already open tip-dialog to foreground
			tipDialog.bringToFront();
			return;
		}

		// retrieve preferences
		Preferences prefs = PreferencesHolder.getPreferences();

		// create and show tip-dialog
		tipDialog = new TipOfTheDayDialog( owner );
		// On close, stores the next tip (removing the key when there is none) and the startup
		// flag.
		tipDialog.setCloseHandler( () -> {
			// remember next tip
			String nextTip = tipDialog.getNextTip();
			if( nextTip != null )
				prefs.put( nextTipKey, nextTip );
			else
				prefs.remove( nextTipKey );

			// remember show-on-startup flag
			prefs.putBoolean( showOnStartupKey, tipDialog.isShowOnStartup() );

			// remove reference to closed tip-dialog
			tipDialog = null;
		} );
		tipDialog.setResourceDir( "com/garvodor/application/tips" );
		tipDialog.selectTip( prefs.get( nextTipKey, null ) );
		tipDialog.setShowOnStartup( prefs.getBoolean( showOnStartupKey, true ) );
		tipDialog.showDialog();
	}

	public void showIfEnabled( Window owner ) {
		Preferences prefs = PreferencesHolder.getPreferences();
		// Defaults to true, so tips show at startup until the user turns them off.
		if( prefs.getBoolean( showOnStartupKey, true ) )
			showTip( owner );
	}
}
