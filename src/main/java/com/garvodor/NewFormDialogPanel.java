/*
 * Panel of the new-form dialog that lets the user pick a UI toolkit and set resource-bundle
 * localization options, remembering the choices in shared preferences. Construction builds the
 * widgets, restores the toolkit choice, wires listeners and loads the saved i18n values. Each
 * toolkit gets a lazily created host, whose component is swapped into a central container. Callers
 * read the result from getSettings and getLayoutManager, and should call validateInput, which also
 * saves the preferences, before accepting the dialog.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Toolkit choice and localization options
 * for new form dialog.
 */
public class NewFormDialogPanel
	extends JPanel
{
	private final FormElement settings;
	/**
	 * Not final because setContext replaces it. The current host and the browse button receive the
	 * new value, and hosts selected later get it from selectToolkit.
	 */
	private SourceFile context;
	private final SourceProvider sourceProvider;
	/**
	 * Prefix last written by updatePrefix. While the field still equals it, the user has not
	 * edited the prefix, so it may be overwritten.
	 */
	private String lastPrefix;

	private static final String KEY_TOOLKIT = "newform.toolkit";
	private static final String KEY_I18N_ENABLED = "newform.i18n.enabled";
	private static final String KEY_AUTO_EXTERNALIZE = "newform.i18n.autoexternalize";
	private static final String KEY_BUNDLE_NAME = "newform.i18n.bundlename";
	private static final String KEY_NO_PREFIX = "newform.i18n.noprefix";

	private static final boolean DEFAULT_I18N_ENABLED = false;
	private static final boolean DEFAULT_AUTO_EXTERNALIZE = true;
	private static final boolean DEFAULT_NO_PREFIX = false;

	private DesignContext currentToolkit;
	private LayoutHost currentToolkitPanel;
	/**
	 * Both arrays have one slot per registered toolkit, indexed like
	 * ToolkitRegistry.getToolkits(), and selectToolkit fills them lazily.
	 */
	private final LayoutHost[] toolkitPanels = new LayoutHost[ToolkitRegistry.getToolkits().length];
	private final JComponent[] toolkitComponents = new JComponent[ToolkitRegistry.getToolkits().length];

	public NewFormDialogPanel( FormElement settings, SourceFile context, SourceProvider sourceProvider ) {
		if( settings == null )
			settings = FormGlobals.getContext().findElement( null );
		this.settings = settings;
		this.context = context;
		this.sourceProvider = sourceProvider;

		init();
	}

	public void setContext( SourceFile context ) {
		this.context = context;

		// Relies on init having selected a toolkit, which sets currentToolkitPanel.
		currentToolkitPanel.setSourceFile( context );
		if( browseButton != null )
			browseButton.setContext( settings, context );
	}

	public AbstractFormConfig getSettings() {
		// The host supplies the toolkit-specific config, and the localization fields are layered
		// on top of it.
		AbstractFormConfig config = currentToolkitPanel.getFormConfig();

		config.i18nEnabled = isI18nEnabled();
		if( config.i18nEnabled ) {
			config.autoExternalize = isAutoExternalize();
			config.bundleName = getBundleName();
			// These fields are written only while localization is on. With "no prefix" the key
			// prefix is stored as null; otherwise it is the field text run through emptyToNull.
			config.keyPrefix = isNoPrefix() ? null : getPrefix();
		}

		return config;
	}

	public FormLayoutManager getLayoutManager() {
		return currentToolkitPanel.getLayoutManager();
	}

	public boolean isI18nEnabled() {
		return i18nEnabledBox.isSelected();
	}

	public boolean isAutoExternalize() {
		return autoExternalizeBox.isSelected();
	}

	public boolean isNoPrefix() {
		return noPrefixBox.isSelected();
	}

	public String getBundleName() {
		return StringUtil.emptyToNull( bundleNameField.getText() );
	}

	public String getPrefix() {
		return StringUtil.emptyToNull( prefixField.getText() );
	}

	/**
	 * Fills the prefix from the provider's display name only when localization is on, a prefix is
	 * wanted and the field still matches lastPrefix. Because lastPrefix starts null, the first
	 * fill happens while the field is still blank.
	 */
	public void updatePrefix() {
		// adjust prefix to provider name if it was not changed
		if( sourceProvider != null && isI18nEnabled() && !isNoPrefix() &&
			StringUtil.safeEquals( lastPrefix, getPrefix() ) )
		{
			String prefix = StringUtil.emptyToNull( sourceProvider.getDisplayName() );
			prefixField.setText( prefix );
			lastPrefix = prefix;
		}
	}

	private void init() {
		// Must run first, since every widget field used below is assigned there.
		createComponents();

		//---- initialize toolkit ----
		DesignContext toolkit = null;
		// With a single toolkit, the bar is hidden and that toolkit is used. Otherwise the saved
		// name is tried, then JavaFX, then the first registered toolkit.
		if( ToolkitRegistry.getToolkits().length == 1 )
			toolkitBar.setVisible( false );
		else {
			// The stored value is matched against getName(), the same value savePreferences writes
			// under this key.
			String toolkitClassName = PreferenceStore.getPrefs().get( KEY_TOOLKIT, null );
			if( toolkitClassName != null ) {
				// first try to get toolkit from settings
				for( DesignContext t : ToolkitRegistry.getToolkits() ) {
					if( t.getName().equals( toolkitClassName ) ) {
						toolkit = t;
						break;
					}
				}
			}

			// If no toolkit was found from settings, prefer JavaFX
			if( toolkit == null ) {
				toolkit = ToolkitRegistry.getJavaFxToolkit();
			}
		}
		// toolkit not found ?
		if( toolkit == null )
			toolkit = ToolkitRegistry.getToolkits()[0];

		// initialize toolkit buttons
		javaFxButton.setSelected( toolkit == ToolkitRegistry.getJavaFxToolkit() );
		swingButton.setSelected( toolkit == ToolkitRegistry.getSwingToolkit() );
		// Creates and shows the host for the initial toolkit before any listener is attached.
		selectToolkit( toolkit );

		//---- i18n ----
		browseButton.setContext( settings, context );

		javaFxButton.addActionListener( e -> selectToolkit( ToolkitRegistry.getJavaFxToolkit() ) );
		swingButton.addActionListener( e -> selectToolkit( ToolkitRegistry.getSwingToolkit() ) );
		// Turning localization on while the bundle name is empty opens the browse action at once,
		// so the user picks a bundle.
		i18nEnabledBox.addActionListener( e -> {
			updateEnabledState();
			updatePrefix();

			if( i18nEnabledBox.isSelected() &&
				bundleNameField.getText().length() == 0 )
			{
				browseButton.doClick();
			}
		} );
		noPrefixBox.addActionListener( e -> {
			updateEnabledState();
			updatePrefix();

			// if 'no prefix', make prefix field read-only
			boolean noPrefixSelected = noPrefixBox.isSelected();
			prefixField.setEditable( !noPrefixSelected );
		} );

		//---- load saved values from preferences ----
		loadPreferences();
		// Needed because setSelected in loadPreferences fires no action events, so the listeners
		// above do not update the enabled state themselves.
		updateEnabledState();
	}

	/**
	 * Returns false when the toolkit host is not active, or when localization is on and isPlainKey
	 * rejects the bundle name; in the second case a message is also shown. Preferences are saved
	 * only when both checks pass.
	 */
	public boolean validateInput() {
		// validate toolkit
		if( !currentToolkitPanel.isActive() )
			return false;

		// validate bundle name
		if( i18nEnabledBox.isSelected() ) {
			String bundleName = bundleNameField.getText();
			if( !ValueUtils.isPlainKey( bundleName ) ) {
				MessageDialog.showInformation( this,
					DesignerStrings.getString( DesignerStrings.newFormTitle ),
					ValueUtils.formatKeyMessage( bundleName ) );
				return false;
			}
		}

		// save values to preferences
		savePreferences();

		return true;
	}

	private void selectToolkit( DesignContext toolkit ) {
		// A null toolkit or a repeat of the current one changes nothing.
		if( toolkit == null || currentToolkit == toolkit )
			return;
		currentToolkit = toolkit;
		// The toolkit's position is found by identity in the registry array, and that position
		// also indexes both cache arrays.
		int toolkitIndex = StringUtil.indexOfIdentity( ToolkitRegistry.getToolkits(), toolkit );

		if( toolkitPanels[toolkitIndex] == null ) {
			// create host (panel) for toolkit
			toolkitPanels[toolkitIndex] = toolkit.createInstance(
				LayoutHost.class, settings, context, PreferenceStore.getPrefs() );
			toolkitComponents[toolkitIndex] = toolkitPanels[toolkitIndex].getHostComponent();
		} else
			toolkitPanels[toolkitIndex].setSourceFile( context );

		currentToolkitPanel = toolkitPanels[toolkitIndex];

		// show the panel
		toolkitContainer.removeAll();
		toolkitContainer.add( toolkitComponents[toolkitIndex] );
		revalidate();
		repaint();

		// center dialog on owner
		FormDialog.centerOnOwner( this );
	}

	/**
	 * Independent of any panel instance. Shows a class chooser filtered by component selection and
	 * returns the chosen class name, or null when the dialog result is not 0.
	 */
	public static String showNewFormDialog( Component parentComponent, DesignContext toolkit, FormElement settings, SourceFile context ) {
		BeanClassDialog dlg = new BeanClassDialog( parentComponent, toolkit, settings );
		dlg.setTitle( DesignerStrings.getString( DesignerStrings.superclassLabel ) );
		dlg.setHeaderTitle( DesignerStrings.getString( DesignerStrings.superclassTitle ) );
		dlg.setHeaderDescription( DesignerStrings.getString( DesignerStrings.superclassHint ) );
		dlg.setContainerCheckVisible( false );
		dlg.addClassFilter( new ComponentSelection( toolkit, settings, context, null, true, null, null ) );

		if( dlg.showAndGetResult() != 0 )
			return null;

		return dlg.getClassName();
	}

	//---- UI event handlers -----------------------------------------------------------------

	private void updateEnabledState() {
		boolean i18n = i18nEnabledBox.isSelected();

		autoExternalizeBox.setEnabled( i18n );
		bundleNameLabel.setEnabled( i18n );
		bundleNameField.setDelegateFlag( i18n );
		browseButton.setEnabled( i18n );
		// The prefix label and field are active only when localization is on and "no prefix" is
		// cleared.
		prefixLabel.setEnabled( i18n && !noPrefixBox.isSelected() );
		prefixField.setEditable( i18n && !noPrefixBox.isSelected() );
		noPrefixBox.setEnabled( i18n );
	}

	//---- file settings (load / save) -------------------------------------------------------

	private void loadPreferences() {
		Preferences prefs = PreferenceStore.getPrefs();

		// Uses the same default constants that savePreferences passes. The toolkit key is read in
		// init, not here.
		i18nEnabledBox.setSelected( prefs.getBoolean( KEY_I18N_ENABLED, DEFAULT_I18N_ENABLED ) );
		autoExternalizeBox.setSelected( prefs.getBoolean( KEY_AUTO_EXTERNALIZE, DEFAULT_AUTO_EXTERNALIZE ) );
		bundleNameField.setText( prefs.get( KEY_BUNDLE_NAME, null ) );
		noPrefixBox.setSelected( prefs.getBoolean( KEY_NO_PREFIX, DEFAULT_NO_PREFIX ) );
	}

	private void savePreferences() {
		Preferences prefs = PreferenceStore.getPrefs();

		// The toolkit is saved by name, the value init compares against when restoring.
		PreferencesUtil.putStringOrRemove( prefs, KEY_TOOLKIT, currentToolkit.getName(),
			null );
		PreferencesUtil.putBooleanOrRemove( prefs, KEY_I18N_ENABLED, i18nEnabledBox.isSelected(),
			DEFAULT_I18N_ENABLED );
		PreferencesUtil.putBooleanOrRemove( prefs, KEY_AUTO_EXTERNALIZE, autoExternalizeBox.isSelected(),
			DEFAULT_AUTO_EXTERNALIZE );
		// Empty bundle text is saved as null, with null as its default.
		PreferencesUtil.putStringOrRemove( prefs, KEY_BUNDLE_NAME, StringUtil.emptyToNull( bundleNameField.getText() ),
			null );
		PreferencesUtil.putBooleanOrRemove( prefs, KEY_NO_PREFIX, noPrefixBox.isSelected(),
			DEFAULT_NO_PREFIX );
	}

	public HintTextField getBundleNameField() {
		return bundleNameField;
	}

	/**
	 * Creates and lays out every widget. The field declarations after this method hold the ones
	 * used elsewhere.
	 */
	private void createComponents() {
		//---- toolkitBar ----
		toolkitBar = new JPanel();
		MnemonicLabel label2 = new MnemonicLabel();
		javaFxButton = new MnemonicRadioButton();
		swingButton = new MnemonicRadioButton();
		toolkitContainer = new JPanel();
		LabeledSeparator separator1 = new LabeledSeparator();
		JPanel panel1 = new JPanel();
		i18nEnabledBox = new MnemonicCheckBox();
		autoExternalizeBox = new MnemonicCheckBox();
		bundleNameLabel = new MnemonicLabel();
		bundleNameField = new HintTextField();
		browseButton = new BundleNameButton();
		prefixLabel = new MnemonicLabel();
		prefixField = new HintTextField();
		noPrefixBox = new MnemonicCheckBox();

		//======== this ========
		setLayout( new MigLayout(
				"insets 0,hidemode 3",
				// columns
				"[indent:indent,fill]" +
						"0" +
						"[82:n,grow,fill]",
				// rows
				"[center]" +
						"0" +
						"[250,grow,fill]" +
						"unrel" +
						"[center]" +
						"[center]"
		) );

		//======== toolkitBar ========
		{
			toolkitBar.setLayout( new MigLayout(
					"insets 0",
					// columns
					"[100:n,fill]" +
							"[fill]" +
							"[fill]",
					// rows
					"[center]"
			) );

			//---- label2 ----
			label2.setTextWithMnemonic( "UI Toolkit:" );
			toolkitBar.add( label2, "cell 0 0" );

			//---- javaFxButton ----
			javaFxButton.setTextWithMnemonic( "JavaF&X" );
			toolkitBar.add( javaFxButton, "cell 1 0" );

			//---- swingButton ----
			swingButton.setTextWithMnemonic( "S&wing" );
			toolkitBar.add( swingButton, "cell 2 0" );
		}
		// The bar sits in the main column, to the right of the indent column.
		add( toolkitBar, "cell 1 0,gapy null unrel" );

		//======== toolkitContainer ========
		{
			toolkitContainer.setLayout( new BorderLayout() );
		}
		// The host area spans both columns, so host panels use the full width.
		add( toolkitContainer, "cell 0 1 2 1" );

		//---- separator1 ----
		separator1.setText( "Localization" );
		add( separator1, "cell 0 2 2 1" );

		//======== panel1 ========
		{
			// Three columns (label, growing field, button-width column) and three rows: the
			// checkboxes, the bundle name and the key prefix.
			panel1.setLayout( new MigLayout(
					"insets 0",
					// columns
					"[left]" +
							"[grow,fill]" +
							"[button:n,fill]",
					// rows
					"[center]" +
							"[center]" +
							"[center]"
			) );

			//---- i18nEnabledBox ----
			i18nEnabledBox.setTextWithMnemonic( "&Store strings in resource bundle (properties file)" );
			panel1.add( i18nEnabledBox, "cell 0 0 3 1,alignx left" );

			//---- autoExternalizeBox ----
			autoExternalizeBox.setTextWithMnemonic( "Auto-externalize strings" );
			autoExternalizeBox.setSelected( true );
			// Placed in the same cell as the previous checkbox, so both share row 0.
			panel1.add( autoExternalizeBox, "cell 0 0 3 1,alignx left" );

			//---- bundleNameLabel ----
			bundleNameLabel.setTextWithMnemonic( "Resource bundle name:" );
			bundleNameLabel.setLabelFor( bundleNameField );
			panel1.add( bundleNameLabel, "cell 0 1" );

			//---- bundleNameField ----
			bundleNameField.setEditable( false );
			bundleNameField.setDelegateEnabled( true );
			panel1.add( bundleNameField, "cell 1 1" );

			//---- browseButton ----
			browseButton.setBundleNameField( bundleNameField );
			browseButton.setTextWithMnemonic( "B&rowse..." );
			panel1.add( browseButton, "cell 2 1" );

			//---- prefixLabel ----
			prefixLabel.setTextWithMnemonic( "Prefix for generated &keys:" );
			prefixLabel.setLabelFor( prefixField );
			panel1.add( prefixLabel, "cell 0 2" );

			//---- prefixField ----
			prefixField.setColumns( 20 );
			prefixField.setDelegateFlag( true );
			panel1.add( prefixField, "cell 1 2" );

			//---- noPrefixBox ----
			noPrefixBox.setTextWithMnemonic( "no pref&ix" );
			panel1.add( noPrefixBox, "cell 2 2" );
		}
		add( panel1, "cell 1 3" );

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add( javaFxButton );
		buttonGroup1.add( swingButton );
	}

	private JPanel toolkitBar;
	private MnemonicRadioButton javaFxButton;
	private MnemonicRadioButton swingButton;
	private JPanel toolkitContainer;
	private MnemonicCheckBox i18nEnabledBox;
	private MnemonicCheckBox autoExternalizeBox;
	private MnemonicLabel bundleNameLabel;
	private HintTextField bundleNameField;
	private BundleNameButton browseButton;
	private MnemonicLabel prefixLabel;
	private HintTextField prefixField;
	private MnemonicCheckBox noPrefixBox;
}
