/*
 * A dialog in which the user picks a key file by typing a path, browsing or dropping a file, and
 * which validates that file when OK is pressed. ok() reads the bytes and builds a LicenseKey from
 * them and the model's encoded keys. It then checks revoked ids, validity, the bound user name and
 * the upgrade date, and shows the details for confirmation. Only after all of that does it store
 * the content and key and close through super.ok(). Each failed check shows a message and keeps
 * the dialog open, and setPreferences supplies the preferences and key handed to the file chooser.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for choosing and checking a key file.
 *
 */
public class FormFileOpenDialog
	extends BaseDialog
{
	/**
	 * Supplies the keys, version, date, cached user name, entries and messages used by the checks
	 * in ok() and by the content texts.
	 */
	private final ActionSource formModel;
	/**
	 * When true, createButton relabels the first two buttons.
	 */
	private final boolean readOnly;

	private Preferences preferences;
	private String preferencesKey;

	/**
	 * This field and loadedFile are set together, only after every check and the user's
	 * confirmation have passed, and both stay null until then.
	 */
	private byte[] fileContent;

	private LicenseKey loadedFile;

	public FormFileOpenDialog( Component owner, ActionSource formModel, boolean readOnly )
	{
		super( owner );

		this.formModel = formModel;
		this.readOnly = readOnly;

		setTitle( StringTable.getFormattedString( 781 ) );

		FileDropHandler.registerDropTarget( this, false );
	}

	public void setPreferences( Preferences preferences, String preferencesKey )
	{
		this.preferences = preferences;
		this.preferencesKey = preferencesKey;
	}

	/**
	 * Returns the content of the loaded file.
	 */
	public byte[] getFileContent()
	{
		return fileContent;
	}

	/**
	 * Returns the data of the loaded file.
	 */
	public LicenseKey getLoadedFile()
	{
		return loadedFile;
	}

	@Override
	protected JComponent createContent()
	{
		setTitleText( StringTable.getString( 768 ) );
		setMessageText( StringTable.getString( 769 ) );

		// Builds the controls; this must run before the localization below, which dereferences
		// them.
		initComponents();

		// disable transfer support of text field
		fileField.setTransferHandler( null );

		// localize controls
		messageLabel.setText( StringTable.getFormattedString( 770 ) );
		fileLabel.setTextWithMnemonic( StringTable.getString( 771 ) );
		browseButton.setTextWithMnemonic( StringTable.getString( 772 ) );
		infoArea.setText( StringTable.getString( 783 ) );
		// The model's messages are passed as the format arguments of the details text.
		detailsPanel.setText( StringTable.getFormattedString( 773, (Object[]) formModel.getMessages() ) );
		hintLabel.setText( StringTable.getFormattedString( 774 ) );

		// browse button
		browseButton.addActionListener( e -> browseFile() );

		return panel;
	}

	@Override
	protected JButton createButton( int buttonNum, String name )
	{
		// Only button indices 0 and 1 are relabelled, and any other button keeps the name it was
		// given.
		if( readOnly ) {
			if( buttonNum == 0 )
				name = StringTable.getString( 776 );
			else if( buttonNum == 1 )
				name = StringTable.getString( 777 );
		}

		return super.createButton( buttonNum, name );
	}

	private void browseFile()
	{
		File[] files = FileDialogFactory.create()
			.withPreferences( preferences, preferencesKey )
			.withTitle( StringTable.getString( 775 ) )
			.showOpenDialog( this );
		// When no file is chosen, the field keeps its current text.
		if( files.length == 0 )
			return;

		// Only the first chosen file is used.
		fileField.setText( files[0].getAbsolutePath() );
		focusLater( fileField );
	}

	@Override
	public void ok()
	{
		// check file existence
		File file = new File( fileField.getText() );
		// For a missing file, an error is shown and the dialog stays open because super.ok() is
		// never reached.
		if( !file.exists() ) {
			MessageDialog.showError( this, getTitle(),
				StringTable.getFormattedString( 778 ) );
			return;
		}

		try {
			// load file
			byte[] fileContentBak = FileDateUtils.readFileBytes( file );
			// Results go into local variables first, so the dialog's fields stay unchanged if a
			// later check fails or throws.
			LicenseKey loadedFileBak = new LicenseKey( fileContentBak, formModel.getEncodedKeys() );

			// check revoked ids
			LicenseKey.checkRevokedIds( loadedFileBak.getLicenseData(), formModel.getAllKeys() );

			// check loaded file
			if( loadedFileBak.getLicenseData() == null ) {
			    // no valid/supported license data found
				MessageDialog.showError( this, getTitle(),
					StringTable.getString( 779 ) );
				return;
			}
			String[] message = { null };
			// A negative result rejects the file. validateLicense writes its explanation into
			// message[0], and the one-element array serves as an out parameter.
			if( loadedFileBak.validateLicense( formModel.getTitle(), formModel.getCurrentVersion(), formModel.getCurrentDate(), true, message ) < 0 ) {
				MessageDialog.showError( this, getTitle(), message[0] );
				return;
			}

			// check that the user name of the file matches the current one
			if( loadedFileBak.isUserBound() &&
				loadedFileBak.getLicenseData().getHeader6Time() != 0L &&
				((formModel.getManifest() != null && formModel.getManifest().getHeader6Time() != 0L) ||
				  formModel.getCachedId() != null) &&
				formModel.isUnrestricted() )
			{
				// The names are compared only for a user-bound file whose data has a nonzero
				// header-6 time, when the model is unrestricted and has either a cached id or a
				// manifest with a nonzero header-6 time.
				String currentUserName = formModel.getCachedId();
				// With no cached id, the condition above guarantees a non-null manifest, so its
				// header-5 value can be read.
				if( currentUserName == null )
					currentUserName = formModel.getManifest().getHeader5();
				String loadedUserName = loadedFileBak.getLicenseData().getHeader5();
				// The comparison ignores case, so names differing only in letter case match.
				if( currentUserName != null && !currentUserName.equalsIgnoreCase( loadedUserName ) ) {
					MessageDialog.showError( this, getTitle(),
						StringTable.getFormattedString( 784, loadedUserName, currentUserName, "" ) );
					return;
				}
			}

			// check upgrade date
			if( loadedFileBak.checkUpgradeDate( formModel, true, message ) != 0 ) {
				// A nonzero upgrade-date result is not rejected outright: the file is still
				// accepted if checkLicenseStatus passes, after an information message showing both
				// messages.
				String[] message2 = { null };
				if( !loadedFileBak.checkLicenseStatus( formModel, message2 ) ) {
					MessageDialog.showError( this, getTitle(), message[0] );
					return;
				}

				MessageDialog.showInformation( this, getTitle(),
					new Object[] { message[0], message2[0] } );
			}

			// show license details
			PropertyPanel licenseDetails = new PropertyPanel();
			// The model's entries are given to the panel before it shows the loaded license data.
			licenseDetails.setEntries( formModel.getEntries() );
			licenseDetails.showProperties( loadedFileBak.getLicenseData() );

			// ask whether file contains the correct information
			if( !MessageDialog.showOkCancel( this,
				StringTable.getString( 782 ),
				licenseDetails ) )
				return;

			// take over user name of the loaded file if it is user bound
			if( loadedFileBak.isUserBound() )
				formModel.setCachedId( loadedFileBak.getLicenseData().getHeader5() );

			// set members
			this.fileContent = fileContentBak;
			// The fields are stored only now, so a cancelled or failed attempt leaves their
			// previous values in place.
			this.loadedFile = loadedFileBak;
		} catch( Exception ex ) {
			// some error while checking
			MessageDialog.showWarning( this, getTitle(),
				StringTable.getString( 779 ) );
			// Any exception during reading or checking is reported as a warning and keeps the
			// dialog open.
			return;
		}

		// call default implementation
		super.ok();
	}

	private void initComponents()
	{
		panel = new JPanel();
		messageLabel = new JLabel();
		fileLabel = new MnemonicLabel();
		fileField = new HintTextField();
		browseButton = new MnemonicButton();
		infoArea = new LabelTextArea();
		detailsPanel = new ErrorPanel();
		hintLabel = new JLabel();

		// The columns hold the label, the growing field and the button, and the full-width
		// components use "cell x y 3 1" to span all three.
		panel.setLayout( new MigLayout("insets 0", "[fill][grow,fill][button,fill]", "[center][center][center]para[center]para[center]0[24,top]") );
		panel.add( messageLabel, "cell 0 0 3 1" );

		fileLabel.setLabelFor( fileField );
		panel.add( fileLabel, "cell 0 1" );

		fileField.setDelegateFlag( true );
		fileField.setColumns( 40 );
		panel.add( fileField, "cell 1 1" );
		panel.add( browseButton, "cell 2 1" );
		infoArea.setRows(2);
		panel.add( infoArea, "cell 0 2 3 1" );
		panel.add( detailsPanel, "cell 0 3 3 1" );
		panel.add( hintLabel, "cell 0 4 3 1" );
	}

	// JFormDesigner - variables - do not modify
	private JPanel panel;
	private JLabel messageLabel;
	private MnemonicLabel fileLabel;
	HintTextField fileField;
	private MnemonicButton browseButton;
	private LabelTextArea infoArea;
	private ErrorPanel detailsPanel;
	private JLabel hintLabel;
	// JFormDesigner - end of variables declaration
}
