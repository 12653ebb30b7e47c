package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Entry to the licence check for the designer window, the command line and the code generator.
 * All calls go to one {@link LicenseChecker}.
 */
public final class FormEditorFacade
{
	private static final LicenseChecker checker = new LicenseChecker();

	/** The info panel of the designer window, refreshed by notifyChange(). */
	private static JPanel infoPanel;

	private FormEditorFacade() {
	}

	static ActionSource getInstance() {
		return checker;
	}

	/**
	 * Loads and verifies the stored licence key. Returns false when none is stored; an invalid
	 * or revoked key throws.
	 */
	public static boolean isInitialized() throws LicenseException {
		return checker.ensureLoaded();
	}

	/** Full check when the designer window opens; asks for a key when none is valid. */
	static boolean checkOnOpen( DesignerWindow window ) {
		return checker.validate( window );
	}

	/** Check again when the designer window is activated. */
	static boolean checkOnActivate( DesignerWindow window ) {
		return checker.recheck( window );
	}

	/** Shows the key dialog; false when the user cancels it. */
	static boolean confirmAccess( Component owner, boolean activate ) {
		return checker.requestLicense( owner, activate );
	}

	static JComponent createInfoPanel() {
		infoPanel = new JPanel( new BorderLayout() );
		infoPanel.add( checker.getPanel(), BorderLayout.CENTER );
		return infoPanel;
	}

	/**
	 * Called after a new licence key was stored.
	 */
	static void notifyChange() {
		if( infoPanel != null ) {
			infoPanel.revalidate();
			infoPanel.repaint();
		}
	}

	/** Remote activation is in use once the server gave an id. */
	static boolean isRemoteActive() {
		return checker.getCachedId() != null;
	}

	//---- header comment of generated code ----

	static String getUserName() {
		return checker.getUserName();
	}

	static String getCreationDate() {
		return DateFormat.getDateInstance( DateFormat.LONG ).format( new Date() );
	}

	/** User-bound licences name the author. */
	static boolean getHeaderAuthor() {
		return checker.isUserBound();
	}

	/** Special licences use the fixed header text. */
	static boolean getHeaderFixed() {
		return checker.isSpecialLicense();
	}

	/** Demo licences date the header. */
	static boolean getHeaderDate() {
		return checker.isExpired();
	}
}
