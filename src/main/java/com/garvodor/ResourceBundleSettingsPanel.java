/*
 * Settings page for generating resource-bundle code; its on/off state is the i18n flag of the
 * preferences. The overrides form one cycle: applySettings binds the settings object, and
 * updateOwnState loads the checkbox and both templates and remembers the loaded text.
 * hasOwnChanges compares the widgets with those remembered values, and applyOwnState writes them
 * back and flushes. A template equal to its built-in default is stored as null, so the default
 * text lives only in this class.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Settings for generating resource bundles.
 */
public class ResourceBundleSettingsPanel
	extends LinkedSettingsPanel
{
	private I18nCodeGeneratorSettings settings;
	/**
	 * Template text as last loaded or applied. hasOwnChanges compares the fields against these
	 * copies rather than against settings, because settings hold null for a default template.
	 */
	private String savedGetBundleTemplate;
	private String savedGetStringTemplate;

	public ResourceBundleSettingsPanel() {
		initComponents();

		// add listener for entered Java code in get{Bundle,String} text fields
		getBundleField.addDelegateChangeListener( e -> { updateResetButtons(); } );
		// Both template fields re-evaluate the reset buttons on every edit, so a button is enabled
		// only while its text differs from the default.
		getStringField.addDelegateChangeListener( e -> { updateResetButtons(); } );

		// Each reset button writes its default template and refocuses its field. The field's
		// change listener then disables that button again.
		resetGetBundleButton.addActionListener( e -> {
			getBundleField.setText( "ResourceBundle.getBundle(${bundleName})" );
			getBundleField.requestFocusInWindow();
		} );
		resetGetStringButton.addActionListener( e -> {
			getStringField.setText( "${bundle}.getString(${key})" );
			getStringField.requestFocusInWindow();
		} );
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder source ) {
		// Must run before updateOwnState, hasOwnChanges or applyOwnState, since all three read
		// settings without a null check.
		settings = I18nCodeGeneratorSettings.getInstance( source );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder source ) {
		return I18nCodeGeneratorSettings.isI18nEnabled( source );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder source, boolean enabled ) {
		I18nCodeGeneratorSettings.setI18nEnabled( enabled, source );
	}

	@Override
	protected boolean hasOwnChanges() {
		// Example: a null stored getter format was saved as the default text, so an untouched
		// field equals it and reports no change.
		return (generateInitCheck.isSelected() != settings.isInitMethod()) ||
			!getBundleField.getText().equals( savedGetBundleTemplate ) ||
			!getStringField.getText().equals( savedGetStringTemplate );
	}

	@Override
	public boolean canRestoreDefaults() {
		return true;
	}

	@Override
	protected void resetOwn() {
		generateInitCheck.setSelected( false );
		getBundleField.setText( "ResourceBundle.getBundle(${bundleName})" );
		getStringField.setText( "${bundle}.getString(${key})" );
	}

	@Override
	protected void updateOwnState() {
		generateInitCheck.setSelected( settings.isInitMethod() );
		// A null stored format stands for the default template, so the field shows the default
		// text and the saved copy matches it.
		savedGetBundleTemplate = StringUtil.nullToDefault( settings.getBundleGetterFormat(), "ResourceBundle.getBundle(${bundleName})" );
		savedGetStringTemplate = StringUtil.nullToDefault( settings.getStringGetterFormat(), "${bundle}.getString(${key})" );
		getBundleField.setText( savedGetBundleTemplate );
		getStringField.setText( savedGetStringTemplate );
	}

	@Override
	protected void applyOwnState() {
		settings.setUseI18nInitMethod( generateInitCheck.isSelected() );
		savedGetBundleTemplate = getBundleField.getText();
		savedGetStringTemplate = getStringField.getText();
		// nullIfEqual stores null when the text equals the default. For example, an unchanged
		// getBundle template is saved as null and the preference stays unset, before flush is
		// called.
		settings.setBundleFormat( StringUtil.nullIfEqual( savedGetBundleTemplate, "ResourceBundle.getBundle(${bundleName})" ) );
		settings.setStringFormat( StringUtil.nullIfEqual( savedGetStringTemplate, "${bundle}.getString(${key})" ) );
		settings.flush();
	}

	@Override
	protected void setOwnEnabled( boolean on ) {
		// The reset buttons are left out of this list because updateResetButtons sets them from
		// isSettingsActive and the field texts.
		LookAndFeelUtils.setEnabledAll( on, new Component[] {
			generateInitCheck, getBundleLabel, getBundleField, getStringLabel, getStringField } );
		updateResetButtons();
	}

	private void updateResetButtons() {
		// A reset button is enabled only while the panel is active and its field differs from the
		// default. For example, editing only the getString template enables only the second
		// button.
		boolean enabled = isSettingsActive();
		resetGetBundleButton.setEnabled( enabled &&
			!getBundleField.getText().equals( "ResourceBundle.getBundle(${bundleName})" ) );
		resetGetStringButton.setEnabled( enabled &&
			!getStringField.getText().equals( "${bundle}.getString(${key})" ) );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		LabeledSeparator initHeader = new com.garvodor.LabeledSeparator();
		generateInitCheck = new com.garvodor.MnemonicCheckBox();
		LabeledSeparator templatesHeader = new com.garvodor.LabeledSeparator();
		getBundleLabel = new com.garvodor.MnemonicLabel();
		getBundleField = new com.garvodor.HintTextField();
		resetGetBundleButton = new com.garvodor.MnemonicButton();
		getStringLabel = new com.garvodor.MnemonicLabel();
		getStringField = new com.garvodor.HintTextField();
		resetGetStringButton = new com.garvodor.MnemonicButton();
		LabelTextArea note = new com.garvodor.LabelTextArea();

		//======== this ========
		setPanelVisible(false);
		Container contentPane = getContentPane();
		// Column 0 is an indent that only the two section headers cover, since they span all four
		// columns. Labels, fields, reset buttons and the note sit in columns 1 to 3.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[][grow,fill][fill]",
			"[center][center]para[center][center][center]para[center]"));

		//---- initHeader ----
		initHeader.setText("Initialization");
		contentPane.add(initHeader, "cell 0 0 4 1");

		//---- generateInitCheck ----
		generateInitCheck.setTextWithMnemonic("&Generate initComponentsI18n() method");
		contentPane.add(generateInitCheck, "cell 1 1 3 1");

		//---- templatesHeader ----
		templatesHeader.setText("Code templates to access resource bundles");
		contentPane.add(templatesHeader, "cell 0 2 4 1");

		//---- getBundleLabel ----
		getBundleLabel.setTextWithMnemonic("'get&Bundle' template:");
		getBundleLabel.setLabelFor(getBundleField);
		contentPane.add(getBundleLabel, "cell 1 3");

		//---- getBundleField ----
		getBundleField.setColumns(15);
		contentPane.add(getBundleField, "cell 2 3");

		//---- resetGetBundleButton ----
		resetGetBundleButton.setTextWithMnemonic("&Reset");
		contentPane.add(resetGetBundleButton, "cell 3 3");

		//---- getStringLabel ----
		getStringLabel.setTextWithMnemonic("'get&String' template:");
		getStringLabel.setLabelFor(getStringField);
		contentPane.add(getStringLabel, "cell 1 4");

		//---- getStringField ----
		getStringField.setColumns(15);
		contentPane.add(getStringField, "cell 2 4");

		//---- resetGetStringButton ----
		resetGetStringButton.setTextWithMnemonic("R&eset");
		contentPane.add(resetGetStringButton, "cell 3 4");

		//---- note ----
		note.setText("To change the templates for a specific form only, select the \"(form)\" node in the Structure view and expand the \"Code Generation\" category in the Properties view. There you can set these templates for the active form.");
		contentPane.add(note, "cell 1 5 3 1,growx,width 200");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox generateInitCheck;
	private MnemonicLabel getBundleLabel;
	private HintTextField getBundleField;
	private MnemonicButton resetGetBundleButton;
	private MnemonicLabel getStringLabel;
	private HintTextField getStringField;
	private MnemonicButton resetGetStringButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
