/*
 * Settings panel for update checks and an HTTPS proxy; subclasses supply storage, password
 * encoding, status binding and the check itself. The constructor builds the components, fills the
 * frequency combo and keeps the label's designed text as a date pattern. It also wires listeners
 * so the proxy and authentication checkboxes enable or hide the fields that depend on them.
 * getSettings and setSettings move ProxySettings in and out of the fields, passing the password
 * through the subclass's encode and decode. Check Now disables its button until runCheck calls
 * back.
 */
package com.garvodor;

import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Update settings panel.
 */
public abstract class UpdateSettingsPanel
	extends JPanel
	implements SelectionCommands
{
	/**
	 * Each frequency name is paired with a number from 0 to 2.
	 */
	private static final NamedValue2[] FREQUENCY_OPTIONS = {
		new NamedValue2( "Daily", 0 ),
		new NamedValue2( "Weekly", 1 ),
		new NamedValue2( "Monthly", 2 )
	};

	protected final boolean enabledFlag;
	private final String dateMessageFormat;

	public UpdateSettingsPanel( boolean enabledFlag ) {

		this.enabledFlag = enabledFlag;

		// This must run first: every later step uses the fields it creates, and the label text it
		// sets becomes the date pattern.
		initComponents();

		frequencyCombo.setItems( FREQUENCY_OPTIONS );
		// Index 1 selects "Weekly"; restoreDefaults() restores the same index.
		frequencyCombo.setDefaultIndex( 1 );

		// The label's designed text, "Last checked for updates on {0,date,long}.", is saved as a
		// MessageFormat pattern before updateLastCheckedLabel overwrites it. Reading it afterwards
		// would return an already formatted date.
		dateMessageFormat = lastCheckedLabel.getText();
		updateLastCheckedLabel();

		bindStatusPanel( messagePanel );

		portField.setHintModel( new IntegerValidator() );

		// update components
		updateVisibility();
		// Sets the initial enabled and visible states from the checkboxes before any listener is
		// attached.
		updateEnabledStates();

		// listeners for enabled states
		ChangeListener listener = e -> updateEnabledStates();
		updateCheckBox.addChangeListener( listener );
		proxyCheckBox.addChangeListener( listener );
		authCheckBox.addChangeListener( listener );

		// listener for "Check Now" button
		checkNowButton.addActionListener( e -> onCheckNow() );
	}

	protected abstract void bindStatusPanel( MessagePanel statusPanel );

	/**
	 * apply writes the current settings through applyChanges on every call before returning
	 * true.
	 */
	@Override public boolean apply() { applyChanges(); return true; }
	@Override public boolean cancel() { return true; }
	@Override public abstract boolean isModified();
	@Override public boolean canRestoreDefaults() { return true; }

	@Override
	public void restoreDefaults() {
		// restore default update checking
		if( !enabledFlag ) {
			updateCheckBox.setSelected( true );
			frequencyCombo.setValueIndex( 1 );
		}

		// reset proxy settings
		setSettings( new ProxySettings( null ) );
	}

	@Override
	public void reset() {
		updateVisibility();
	}

	protected abstract void updateVisibility();

	protected abstract void applyChanges();

	public ProxySettings getSettings() {
		// Empty fields become null through emptyToNull, and the port stays a string. The password
		// is encoded by the subclass after that conversion.
		return new ProxySettings(
			proxyCheckBox.isSelected(),
			StringUtil.emptyToNull( hostField.getText() ),
			StringUtil.emptyToNull( portField.getText() ),
			authCheckBox.isSelected(),
			StringUtil.emptyToNull( userField.getText() ),
			encodePassword( StringUtil.emptyToNull( passwordField.getText() ) ) );
	}

	public void setSettings( ProxySettings settings ) {
		proxyCheckBox.setSelected( settings.useProxy );
		hostField.setText( settings.host );
		portField.setText( settings.port );
		authCheckBox.setSelected( settings.useAuthentication );
		userField.setText( settings.user );
		passwordField.setText( decodePassword( settings.password ) );
	}

	protected abstract String encodePassword( String password );
	protected abstract String decodePassword( String password );

	private void updateEnabledStates() {
		// update components
		boolean updateFlag = updateCheckBox.isSelected();
		// The combo is enabled only when the update checkbox is both selected and enabled, so a
		// disabled but checked box still locks it.
		frequencyCombo.setEnabled( updateFlag && updateCheckBox.isEnabled() );

		boolean proxyFlag = proxyCheckBox.isSelected();
		// Authentication fields also need the proxy on: with authentication checked but the proxy
		// off, user and password stay read-only. When the proxy is off, the details panel is
		// hidden, and with hidemode 3 it takes no space.
		boolean authFlag = proxyFlag && authCheckBox.isSelected();

		proxyDetailsPanel.setVisible( proxyFlag );

		hostLabel.setEnabled( proxyFlag );
		hostField.setEditable( proxyFlag );

		portLabel.setEnabled( proxyFlag );
		portField.setEditable( proxyFlag );

		authCheckBox.setEnabled( proxyFlag );

		userLabel.setEnabled( authFlag );
		userField.setEditable( authFlag );

		passwordLabel.setEnabled( authFlag );
		passwordField.setEditable( authFlag );
	}

	private void updateLastCheckedLabel() {
		long lastCheck = getLastCheckTime();
		// A zero time means no recorded check. In that case the label is hidden and its text is
		// left as it was; otherwise the millisecond time is formatted as a Date.
		if( lastCheck != 0 )
			lastCheckedLabel.setText( MessageFormat.format( dateMessageFormat, new Date( lastCheck ) ) );
		lastCheckedLabel.setVisible( lastCheck != 0 );
	}

	protected abstract long getLastCheckTime();

	private void onCheckNow() {
		// Disabling the button stops a second check from starting. The callback re-enables it,
		// returns focus to it and refreshes the last-checked date.
		checkNowButton.setEnabled( false );

		runCheck( messagePanel, () -> {
			checkNowButton.setEnabled( true );
			checkNowButton.requestFocusInWindow();

			updateLastCheckedLabel();
		} );
	}

	protected abstract void runCheck( MessagePanel statusPanel, Runnable callback );

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		updateCheckBox = new MnemonicCheckBox();
		frequencyCombo = new FrequencyCombo();
		checkNowButton = new MnemonicButton();
		lastCheckedLabel = new JLabel();
		proxyPanel = new JPanel();
		proxyCheckBox = new MnemonicCheckBox();
		proxyDetailsPanel = new JPanel();
		hostLabel = new MnemonicLabel();
		hostField = new HintTextField();
		portLabel = new MnemonicLabel();
		portField = new HintTextField();
		authCheckBox = new MnemonicCheckBox();
		userLabel = new MnemonicLabel();
		userField = new HintTextField();
		passwordLabel = new MnemonicLabel();
		passwordField = new MarginPasswordField();
		messagePanel = new MessagePanel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[70:n,fill]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"0" +
			"[center]"));

		//---- updateCheckBox ----
		updateCheckBox.setTextWithMnemonic("&Check for updates and new versions:");
		add(updateCheckBox, "cell 0 0,alignx left,growx 0");
		add(frequencyCombo, "cell 1 0");

		//---- checkNowButton ----
		checkNowButton.setTextWithMnemonic("Check &Now");
		add(checkNowButton, "cell 2 0,alignx right,growx 0");

		//---- lastCheckedLabel ----
		lastCheckedLabel.setText("Last checked for updates on {0,date,long}.");
		lastCheckedLabel.setFont(lastCheckedLabel.getFont().deriveFont(lastCheckedLabel.getFont().getSize() - 1f));
		add(lastCheckedLabel, "cell 0 1 3 1");

		//======== proxyPanel ========
		{
			proxyPanel.setLayout(new MigLayout(
				"insets 0 0 para 0,hidemode 3",
				// columns
				"0" +
				"[grow,fill]",
				// rows
				"[center]" +
				"0" +
				"[center]"));

			//---- proxyCheckBox ----
			proxyCheckBox.setTextWithMnemonic("Use HTTPS &proxy to connect to the update server");
			proxyPanel.add(proxyCheckBox, "cell 0 0,alignx left,growx 0");

			//======== proxyDetailsPanel ========
			{
				// The first column is one indent wide. Host and port labels span columns 0 and 1,
				// while user and password labels start in column 1, one indent deeper than the
				// authentication checkbox.
				proxyDetailsPanel.setLayout(new MigLayout(
					"insets rel indent 0 0",
					// columns
					"[indent!,fill]" +
					"0" +
					"[70:n,fill]" +
					"[grow,fill]",
					// rows
					"[center]" +
					"[center]" +
					"unrel" +
					"[center]" +
					"[center]" +
					"[center]"));

				//---- hostLabel ----
				hostLabel.setTextWithMnemonic("&Host:");
				hostLabel.setLabelFor(hostField);
				proxyDetailsPanel.add(hostLabel, "cell 0 0 2 1");

				//---- hostField ----
				hostField.setDelegateFlag(true);
				hostField.setColumns(20);
				proxyDetailsPanel.add(hostField, "cell 2 0");

				//---- portLabel ----
				portLabel.setTextWithMnemonic("P&ort:");
				portLabel.setLabelFor(portField);
				proxyDetailsPanel.add(portLabel, "cell 0 1 2 1");

				//---- portField ----
				portField.setColumns(6);
				proxyDetailsPanel.add(portField, "cell 2 1,alignx left,growx 0");

				//---- authCheckBox ----
				authCheckBox.setTextWithMnemonic("Proxy &authentication");
				proxyDetailsPanel.add(authCheckBox, "cell 0 2 3 1,alignx left,growx 0");

				//---- userLabel ----
				userLabel.setTextWithMnemonic("&User:");
				userLabel.setLabelFor(userField);
				proxyDetailsPanel.add(userLabel, "cell 1 3");

				//---- userField ----
				userField.setDelegateFlag(true);
				userField.setColumns(20);
				proxyDetailsPanel.add(userField, "cell 2 3");

				//---- passwordLabel ----
				passwordLabel.setTextWithMnemonic("Pass&word:");
				passwordLabel.setLabelFor(passwordField);
				proxyDetailsPanel.add(passwordLabel, "cell 1 4");

				//---- passwordField ----
				passwordField.setColumns(20);
				proxyDetailsPanel.add(passwordField, "cell 2 4");
			}
			proxyPanel.add(proxyDetailsPanel, "cell 0 1");
		}
		add(proxyPanel, "cell 0 2 3 1");
		add(messagePanel, "cell 0 3 3 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	protected MnemonicCheckBox updateCheckBox;
	protected FrequencyCombo frequencyCombo;
	private MnemonicButton checkNowButton;
	private JLabel lastCheckedLabel;
	protected JPanel proxyPanel;
	private MnemonicCheckBox proxyCheckBox;
	private JPanel proxyDetailsPanel;
	private MnemonicLabel hostLabel;
	private HintTextField hostField;
	private MnemonicLabel portLabel;
	private HintTextField portField;
	private MnemonicCheckBox authCheckBox;
	private MnemonicLabel userLabel;
	private HintTextField userField;
	private MnemonicLabel passwordLabel;
	private MarginPasswordField passwordField;
	private MessagePanel messagePanel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
