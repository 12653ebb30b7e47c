/*
 * Decides whether the product may run by loading a stored license key, rejecting revoked ids,
 * checking it against this build's version and dates, and asking the user through dialogs when a
 * check fails. License bytes come from a file if one exists, otherwise from preferences, and new
 * keys are written only to preferences. The loaded key is held per instance while revoked ids,
 * entries and the cached id are static caches filled on first use. Callers run validate or
 * ensureLoaded first, since most queries and panels read the loaded key and give defaults or -1
 * while none is loaded.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Handles all license-checking stuff.
 */
final class LicenseChecker
	implements ActionSource
{
	/**
	 * Upper bound of the positive validation statuses that get an information dialog during
	 * activation; statuses above it pass silently.
	 */
	static final int MAX_ATTEMPTS = 10;

	/** encoded keys passed to LicenseKey */
	private static final byte[][] encodedKeys = {
		"KEY_PLACEHOLDER_1".getBytes( StandardCharsets.US_ASCII ),
		"KEY_PLACEHOLDER_2".getBytes( StandardCharsets.US_ASCII ),
		"KEY_PLACEHOLDER_3".getBytes( StandardCharsets.US_ASCII ),
		{2},
		"KEY_PLACEHOLDER_4".getBytes( StandardCharsets.US_ASCII ),
		"KEY_PLACEHOLDER_5".getBytes( StandardCharsets.US_ASCII ),
		{3},
		"KEY_PLACEHOLDER_6".getBytes( StandardCharsets.US_ASCII ),
		{3},
		"KEY_PLACEHOLDER_7".getBytes( StandardCharsets.US_ASCII )
	};

	private static final long KEY_FORMAT_VERSION = 3L;

	/** built-in ids, merged with the stored ones in getAllKeys() */
	private static final long[] keyValues = {
		29619243L, 90661515L, 144992355L, 145003515L, 69902898L, 172779525L,
		209480325L, 234468705L, 247779855L, 362938755L, 753124605L,
		872965875L, 1022957595L, 1023137025L, 1075325805L, 1085059545L,
		1100386695L, 1233161865L, 1278252495L, 1373136915L, 1377868785L,
		1476566739L, 1631514429L, 1631515029L, 1631515479L, 1654954449L,
		LicenseKey.encodeExpiry(575128393L, 11), 1907682249L,
		1912218519L, 2055014649L, 2171305959L, 51914205L, 245275155L
	};

	/**
	 * Static caches shared by all instances, filled lazily by getAllKeys, getEntries and
	 * getCachedId and never cleared.
	 */
	private static long[] allKeys;
	private static NamedValue2[] entries;
	private static String cachedId;

	/** loaded license */
	private LicenseKey manager;

	/** if set, license is valid */
	private boolean valid = true;

	/**
	 * Created on the first getPanel call and reused afterwards.
	 */
	private LicensePanel panel;

	// pairs of version code and date
	private static final long[] versionDates = {
		versionCode(2,0), dateMillis(2005, 10, 6),
		versionCode(3,0), dateMillis(2006, 11, 30),
		versionCode(3,1), dateMillis(2007, 8, 23),
		versionCode(4,0), dateMillis(2008, 6, 1),
		versionCode(5,0), dateMillis(2010, 1, 1),
		versionCode(5,1), dateMillis(2011, 7, 26),
		versionCode(5,2), dateMillis(2012, 9, 1),
		versionCode(6,0), dateMillis(2016, 1, 1),
		versionCode(7,0), dateMillis(2017, 7, 1),
	};

	/**
	 * Runs the full interactive check and returns false as soon as the user declines access in any
	 * dialog.
	 */
	boolean validate( Component owner ) {
		byte[] data = loadStoredData();
		if( data == null ) {
			boolean ok = confirmAccess( owner, true );
			if( !ok )
				return false;
			// Reloads because confirmAccess may have stored new license data.
			data = loadStoredData();
		}

		try {
			LicenseKey mgr = new LicenseKey( data, encodedKeys );
			// Throws LicenseException for a revoked id, so the key is kept only after both parsing
			// and this check succeed.
			LicenseKey.checkRevokedIds( mgr.getLicenseData(), getAllKeys() );
			manager = mgr;
		} catch( LicenseException ex ) {
			MessageDialog.showWarning( owner, null, ex.getMessage() );
			boolean ok = confirmAccess( owner, true );
			if( !ok )
				return false;
			// Retries with whatever the user just supplied; this repeats until a key is accepted
			// or the user declines.
			return validate( owner );
		}

		// Short-circuits, so the upgrade-date dialog appears only when the status check passed.
		return checkStatus( owner, true ) && reportError( owner );
	}

	/**
	 * Quiet variant of validate with no dialogs: LicenseException propagates and false means no
	 * stored data.
	 */
	boolean ensureLoaded() throws LicenseException {
		if( manager != null )
			return true;

		// load and validate license key
		byte[] data = loadStoredData();
		if( data == null )
			return false;

		LicenseKey mgr = new LicenseKey( data, encodedKeys );
		LicenseKey.checkRevokedIds( mgr.getLicenseData(), getAllKeys() );
		manager = mgr;
		return true;
	}

	boolean recheck( Component owner ) {
		// Returns true with no check when no key is loaded or the last check already failed;
		// otherwise re-runs the status check without the activation notice.
		return manager == null || !valid || checkStatus( owner, false );
	}

	private boolean checkStatus( Component owner, boolean activate ) {
		// Cleared first, so any exit through a declined dialog leaves the license marked invalid.
		valid = false;

		String[] errorMsg = { null };
		int status = manager.validateLicense( getTitle(), getCurrentVersion(), getCurrentDate(), false, errorMsg );

		// A negative status offers two buttons; only the first (index 0) leads to confirmAccess,
		// whose result becomes the new validity.
		if( status < 0 ) {
			ErrorPanel panel1 = new ErrorPanel( EncodedStrings.getFormattedDecodedString( 5, getMessages()[0] ) );
			JLabel urlLabel = new JLabel( EncodedStrings.getFormattedDecodedString( 6, getTitle() ) );

			int response = MessageDialog.showDialog( owner, null, new Object[] {
					errorMsg[0],
					panel1,
					urlLabel
				}, 1, new String[] { 
					EncodedStrings.getDecodedString( 8 ),
					EncodedStrings.getDecodedString( 9 )
				}, 0, 1 );

			if( response != 0 )
				return false; //close

			boolean ok = confirmAccess( owner, true );
			valid = ok;
			return ok;
		}

		// Example: status 3 with activate shows the notice yet still passes; status 11, or status
		// 3 from recheck, passes with no dialog.
		if( status > 0 && status <= LicenseChecker.MAX_ATTEMPTS && activate ) {
			ErrorPanel panel1 = new ErrorPanel( EncodedStrings.getFormattedDecodedString( 5, getMessages()[0] ) );
			JLabel urlLabel = new JLabel( EncodedStrings.getFormattedDecodedString( 6, getTitle() ) );

			MessageDialog.showInformation( owner, null, new Object[] {
				errorMsg[0],
				panel1,
				urlLabel
			} );
		}

		valid = true;
		return true;
	}

	private boolean reportError( Component owner ) {
		String[] errorMsg = { null };
		// Status 0 passes at once; positive statuses get an upgrade URL, negative ones the error
		// panel.
		int status = manager.checkUpgradeDate( this, false, errorMsg );

		if( status == 0 )
			return true;

		Object[] message;
		String[] options = null;
		int okOption = -1;
		// Index of the dialog button that leads to confirmAccess; okOption stays -1 unless three
		// buttons are built, so the two-button dialog can never return true.
		int activateOption = 0;
		if( status > 0 ) {
			ManifestParser lic = getManifest();
			if( lic.getHeader1() != null ) {
				String encURL = EncodedStrings.getFormattedDecodedString( 11,
						StringUtil.urlEncode( lic.getHeader1(), true ),
						StringUtil.urlEncode( lic.getHeader3(), true ) );
				ErrorPanel errorPanel = new ErrorPanel( EncodedStrings.getFormattedDecodedString( 10,
						encURL, encURL.replace( "?", "<br>?" ) ) );
				MnemonicButton copyURLButton = createCopyItem( encURL );

				message = new Object[] { errorMsg[0], errorPanel, copyURLButton };
			} else
				message = new Object[] { errorMsg[0] };

			// append msg and buttons (ok, activate, cancel)
			if( manager.checkLicenseStatus( this, errorMsg ) ) {
				message = StringUtil.appendElement( message, errorMsg[0] );

				options = new String[] {
						EncodedStrings.getDecodedString( 7 ),
						EncodedStrings.getDecodedString( 8 ),
						EncodedStrings.getDecodedString( 9 ) };
				okOption = 0;
				activateOption = 1;
			}
		} else {
			ErrorPanel errorPanel = new ErrorPanel( EncodedStrings.getFormattedDecodedString( 5, getMessages()[0] ) );
			message = new Object[] { errorMsg[0], errorPanel };
		}
		if( options == null )
			options = new String[] {
					EncodedStrings.getDecodedString( 8 ),
					EncodedStrings.getDecodedString( 9 ) };

		// The first button is the default and the last acts as cancel. With three buttons 0
		// accepts, 1 activates, 2 fails; with two, 0 activates and 1 fails.
		int ret = MessageDialog.showDialog( owner, null, message,
			1, options, 0, options.length -1 );
		if( ret == okOption)
			return true;
		else if( ret == activateOption )
			return confirmAccess( owner, true );
		return false;
	}

	/**
	 * Builds a button that puts the given URL on the system clipboard; no clipboard owner is
	 * registered.
	 */
	private MnemonicButton createCopyItem( final String encURL ) {
		MnemonicButton copyURLButton = new MnemonicButton();
		copyURLButton.setTextWithMnemonic( EncodedStrings.getDecodedString( 12 ) );
		copyURLButton.addActionListener( ev -> {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
					new StringSelection( encURL ), null );
		} );
		return copyURLButton;
	}

	/**
	 * returns the status of LicenseKey.validateLicense, or -1 if no license is loaded
	 */
	int queryStatus( String[] errorMsg ) {
		if( manager == null )
			return -1;
		// Same validation as checkStatus but with no dialogs and without touching the valid flag.
		return manager.validateLicense( getTitle(), getCurrentVersion(), getCurrentDate(), false, errorMsg );
	}

	/**
	 * returns the status of LicenseKey.checkUpgradeDate, or -1 if no license is loaded
	 */
	int queryRemote( String[] errorMsg ) {
		if( manager == null )
			return -1;
		return manager.checkUpgradeDate( this, false, errorMsg );
	}

	JComponent getPanel() {
		if( panel == null )
			panel = new LicensePanel();
		return panel.getContent();
	}

	JComponent createActionPanel( boolean showLicensePanel, String actionLabel,
			boolean valueSeen, ActionListener activateListener, JComponent link )
	{
		String[] errorMsg = { null };
		// Requires a loaded key when showLicensePanel is true, since manager is dereferenced here;
		// a true status forces valueSeen on.
		if( showLicensePanel && manager.checkLicenseStatus( this, errorMsg ) )
			valueSeen = true;
		ActionPanel2 actionPanel = new ActionPanel2( this, showLicensePanel, actionLabel, valueSeen, activateListener, link );
		if( showLicensePanel ) {
			// add url and copyURLButton
			ManifestParser lic = getManifest();
			// With no manifest the detail text is left unset; with a manifest lacking the first
			// header it is cleared.
			if( lic != null ) {
				if( lic.getHeader1() != null ) {
					String encURL = EncodedStrings.getFormattedDecodedString( 11,
						StringUtil.urlEncode( lic.getHeader1(), true ),
						StringUtil.urlEncode( lic.getHeader3(), true ) );
					actionPanel.setDetailText( EncodedStrings.getFormattedDecodedString( 10,
						encURL, encURL.replace( "?", "<br>?" ) ) );
					actionPanel.addButton( createCopyItem( encURL ) );
				} else
					actionPanel.setDetailText( null );
			}

			// add upgrade message
			actionPanel.setMessage( errorMsg[0] );
		}
		return actionPanel;
	}

	JComponent createMessagePanel( String iconName, JComponent link ) {
		return new MessagePanel2( this, iconName, link );
	}

	private byte[] loadStoredData() {
		File file = getStoreFile();

		// A present file takes priority: a read failure returns null rather than falling back to
		// preferences.
		if( file.exists() ) {
			try {
				return FileDateUtils.readFileBytes( file );
			} catch( IOException ex ) {
				return null;
			}
		}

		// fall back to data stored in preferences
		return LicenseKey.stripKeyHeader( PreferenceStore.loadLicenseBytes() );
	}

	private void storeData( byte[] data ) throws BackingStoreException {
		File file = getStoreFile();
		// Removes the file so the next loadStoredData reads the newly stored preferences instead.
		if( file.exists() )
			file.delete();

		// store in preferences
		PreferenceStore.saveLicenseBytes( LicenseKey.addKeyHeader( data ) );
	}

	private File getStoreFile() {
		// read through the properties, which give null for a name they do not hold (an empty one too)
		String storeParent = System.getProperties().getProperty( EncodedStrings.getDecodedString( 20 ) );
		// A null parent makes java.io.File treat the child name as a path on its own.
		File dir = new File( storeParent, EncodedStrings.getDecodedString( 21 ) );

		// return file
		return new File( dir, EncodedStrings.getDecodedString( 22 ) );
	}

	private static int versionCode( int major, int minor ) {
		// Packs major and minor into one number, e.g. (5,2) gives 502; minors must stay below 100
		// to keep codes distinct.
		return major * 100 + minor;
	}

	private static long dateMillis( int year, int month, int day ) {
		// Calendar months are zero-based, so month 1 becomes 0, which is January.
		Calendar cal = new GregorianCalendar( year, month -1, day );
		cal.setTimeZone( TimeZone.getTimeZone( "GMT" ) ); // to encode the date in GMT (UTC) and not in the local timezone
		return cal.getTimeInMillis();
	}

	//---- interface ActionSource ---------------------------------------------

	@Override
	public String getTitle() {
		return EncodedStrings.getDecodedString( 0 );
	}

	@Override
	public String getProductName() {
		return DebugLog.getProductName();
	}

	@Override
	public String[] getMessages() {
		return new String[] {
			EncodedStrings.getDecodedString( 1 ),
			EncodedStrings.getDecodedString( 2 ),
			EncodedStrings.getDecodedString( 3 )
		};
	}

	@Override
	public Icon getIcon() {
		return IconLoader.getIcon( EncodedStrings.getDecodedString( 4 ) );
	}

	@Override
	public VersionNumber getCurrentVersion() {
		return new VersionNumber( new int[] { 7,0,4 }, null );
	}

	@Override
	public long getCurrentDate() {
		return DebugLog.getBuildDate().getTime();
	}

	@Override
	public long getTimeMillis() {
		return DebugLog.currentTimeMillis();
	}

	@Override
	public boolean isUnrestricted() {
		return "".length() == 0;
	}

	@Override
	public long getUpgradeDate() {
		int code = versionCode( 7, 0 );

		// Scans the flat pairs two at a time: code 700 matches at index 16 and the date at index
		// 17 is returned.
		for( int i = 0; i < versionDates.length; i += 2 ) {
			if( versionDates[i] == code )
				return versionDates[i +1];
		}

		// Falls back to the build date when the current version has no entry.
		return getCurrentDate();
	}

	@Override
	public String getUserName() {
		return DebugLog.getUserName();
	}

	@Override
	public byte[][] getEncodedKeys() {
		return encodedKeys;
	}

	@Override
	public long[] getAllKeys() {
		if( allKeys == null ) {
			// merge stored keys
			long[] remoteKeys = PreferenceStore.loadLongs();
			if( remoteKeys != null ) {
				// Built-in ids come first, then the stored ones; with nothing stored the cache is
				// the built-in array itself.
				allKeys = new long[keyValues.length + remoteKeys.length];
				System.arraycopy( keyValues, 0, allKeys, 0, keyValues.length );
				System.arraycopy( remoteKeys, 0, allKeys, keyValues.length, remoteKeys.length );
			} else
				allKeys = keyValues;

			// Adds the built-in ids to the stored ones.
			PreferenceStore.addLongs( keyValues );
		}

		return allKeys;
	}

	@Override
	public NamedValue2[] getEntries() {
		if( entries == null ) {
			// Strings from index 256 form pairs; an odd section size drops its last string.
			// Example: entry 0 takes strings 257 and 256, entry 1 takes 259 and 258.
			entries = new NamedValue2[EncodedStrings.getSectionSize( 256 ) /2];
			for( int i = 0; i < entries.length; i++ )
				entries[i] = new NamedValue2(
					EncodedStrings.getDecodedString( 256 + i * 2 +1 ),
					EncodedStrings.getDecodedString( 256 + i * 2 ) );
		}
		return entries;
	}

	@Override
	public String getCachedId() {
		if( cachedId == null )
			cachedId = PreferenceStore.readEncryptedString();
		return cachedId;
	}

	@Override
	public void setCachedId( String id ) {
		cachedId = id;
		// Updates the cache and the persisted copy together, so later reads in this process skip
		// the store.
		PreferenceStore.writeEncryptedString( id );
	}

	@Override
	public ManifestParser getManifest() {
		return manager != null ? manager.getLicenseData() : null;
	}

	@Override
	public boolean isUserBound() {
		// Treats the license as user-bound while none is loaded.
		return (manager != null) ? manager.isUserBound() : true;
	}

	boolean isExpired() {
		// Reports the loaded key's demo flag; false while none is loaded.
		return (manager != null) ? manager.isDemoLicense() : false;
	}

	boolean isSpecialLicense() {
		ManifestParser lic = getManifest();
		if( lic == null )
			return false;
		String licenseKey = lic.getHeader4();
		if( licenseKey == null )
			return false;
		try {
			// A missing or non-numeric fourth header yields false rather than an exception.
			int licKeyId = Integer.parseInt( licenseKey );

			return  licKeyId == 300009389
				 || licKeyId == 300039735
				 || licKeyId == 300056355
				 || licKeyId == 300056354;
		} catch( NumberFormatException ex ) {
			// ignore
		}
		return false;
	}

	int getStatusCode() {
		// Zero while no key is loaded.
		return (manager != null) ? manager.getChecksum() : 0;
	}

	String getLicenseInfo() {
		return LicenseKey.describeLicense( getManifest() );
	}

	@Override
	public boolean confirmAccess( Component owner, boolean activate ) {
		return FormEditorFacade.confirmAccess( owner, activate );
	}

	boolean requestLicense( Component owner, boolean allowTrialLicense ) {
		FormFileOpenDialog dialog = new FormFileOpenDialog( owner, this, allowTrialLicense );
		dialog.setPreferences( PreferenceStore.getPrefs(), LicenseKey.getEndMarker() );
		// Any result other than 0 means the dialog was not accepted, and nothing changes.
		if( dialog.showAndGetResult() != 0 )
			return false;

		// store data
		manager = dialog.getLoadedFile();
		try {
			storeData( dialog.getFileContent() );
		} catch( BackingStoreException ex ) {
			// A storage failure is only reported; the method still notifies listeners and returns
			// true.
			MessageDialog.showError( owner, null, EncodedStrings.getFormattedDecodedString( 15, ex.getMessage() ) );
		}
		FormEditorFacade.notifyChange();
		return true;
	}

	@Override
	public boolean isRemoteActive() {
		return FormEditorFacade.isRemoteActive();
	}
}
