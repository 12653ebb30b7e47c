/*
 * Settings page for code style: indent size, tab size, tab use, line separator and file encoding.
 * applySettings picks the CodeStyleSettings for a preferences holder, and updateOwnState copies
 * those settings into the widgets. hasOwnChanges compares the widgets with the settings, and
 * applyOwnState writes the widgets back and flushes. The settings field stays null until
 * applySettings runs, so those three methods need it first. In both combos the Platform Default
 * item is stored as null through emptyToNull and is selected again when a null is loaded.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class FormatSettingsPanel
	extends LinkedSettingsPanel
{
	/**
	 * Labels show the escape sequences as text, while the values hold the real separator
	 * characters. The first item stands for the platform default.
	 */
	private static final NamedValue2[] LINE_SEPARATORS = {
		new NamedValue2( "Platform Default", "" ),
		new NamedValue2( "Windows (\\r\\n)", "\r\n" ),
		new NamedValue2( "Unix (\\n)", "\n" )
	};

	private com.garvodor.CodeStyleSettings settings;

	public FormatSettingsPanel() {
		initComponents();

		lineSeparatorCombo.setItems( LINE_SEPARATORS );
		encodingCombo.setItems( createEncodingItems() );

		// Fills the {0} placeholder of the hint, set in initComponents, with the JVM default
		// charset name. MessageFormat treats single quotes as quoting, so any edited hint text
		// must avoid them or double them.
		encodingHint.setText( MessageFormat.format( encodingHint.getText(),
													Charset.defaultCharset().name() ) );
	}

	@Override
	public void bind( String command, Object target, Map<String,Object> context ) {
		super.bind( command, target, context );

		// Linked settings hide only the encoding controls; nothing in this class makes them
		// visible again.
		if( hasLinkedSettings() ) {
			// hide encoding settings
			encodingLabel.setVisible( false );
			encodingCombo.setVisible( false );
			encodingHint.setVisible( false );
		}
	}

	private NamedValue2[] createEncodingItems() {
		SortedMap<String, Charset> charsets = Charset.availableCharsets();
		// One slot more than the charset count, for the Platform Default entry at index 0. Each
		// charset name then serves as both label and value, in the map's sorted order.
		NamedValue2[] items = new NamedValue2[1 + charsets.size()];
		int i = 0;
		items[i++] = new NamedValue2( "Platform Default", "" );
		for( String name : charsets.keySet() )
			items[i++] = new NamedValue2( name, name );
		return items;
	}

	@Override
	protected void applySettings( ChainedPreferencesHolder holder ) {
		settings = com.garvodor.CodeStyleSettings.get( holder );
	}

	@Override
	protected boolean matchesSettings( ChainedPreferencesHolder holder ) {
		return com.garvodor.CodeStyleSettings.isEnabled( holder );
	}

	@Override
	protected void storeEnabled( ChainedPreferencesHolder holder, boolean enabled ) {
		com.garvodor.CodeStyleSettings.setEnabled( enabled, holder );
	}

	@Override
	protected boolean hasOwnChanges() {
		// Example: with Platform Default selected, emptyToNull turns the combo value into null, so
		// it is compared as null against the stored value, mirroring how applyOwnState stores it.
		return (indentSpinner.getIntValue() != settings.getIndentSize()) ||
			   (tabSpinner.getIntValue() != settings.getTabSize()) ||
			   (useTabCheckBox.isSelected() != settings.isUseTabChar()) ||
			   !StringUtil.safeEquals(
					StringUtil.emptyToNull( (String) lineSeparatorCombo.getValue() ),
					settings.getLineSeparator() ) ||
			   !StringUtil.safeEquals(
					StringUtil.emptyToNull( (String) encodingCombo.getValue() ),
					settings.getEncoding() );
	}

	@Override
	protected void resetOwn() {
		// Defaults are indent 4, tab 4, tab character on, and both combos on Platform Default.
		// Only widgets are set here; nothing is written to settings.
		indentSpinner.setIntValue( 4 );
		tabSpinner.setIntValue( 4 );
		useTabCheckBox.setSelected( true );
		lineSeparatorCombo.setValue( "" );
		encodingCombo.setValue( "" );
	}

	@Override
	protected void updateOwnState() {
		indentSpinner.setIntValue( settings.getIndentSize() );
		tabSpinner.setIntValue( settings.getTabSize() );
		useTabCheckBox.setSelected( settings.isUseTabChar() );
		
		String lineSeparator = settings.getLineSeparator();
		// A null stored value selects the Platform Default item, the inverse of emptyToNull in
		// applyOwnState.
		lineSeparatorCombo.setValue( (lineSeparator != null) ? lineSeparator : "" );
		
		String encoding = settings.getEncoding();
		encodingCombo.setValue( (encoding != null) ? encoding : "" );
	}

	@Override
	protected void applyOwnState() {
		settings.setIndentSize( indentSpinner.getIntValue() );
		settings.setTabSize( tabSpinner.getIntValue() );
		settings.setUseTabChar( useTabCheckBox.isSelected() );
		settings.setLineSeparator( StringUtil.emptyToNull( (String) lineSeparatorCombo.getValue() ) );
		settings.setEncoding( StringUtil.emptyToNull( (String) encodingCombo.getValue() ) );
		settings.flush();
	}

	@Override
	protected void setOwnEnabled( boolean enabled ) {
		// The encoding widgets are included even when bind has hidden them.
		LookAndFeelUtils.setEnabledAll( enabled, new Component[] {
			indentLabel, indentSpinner,
			tabLabel, tabSpinner,
			useTabCheckBox,
			lineSeparatorLabel, lineSeparatorCombo, lineSeparatorHint,
			encodingLabel, encodingCombo, encodingHint } );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
		LabeledSeparator indentSeparator = new LabeledSeparator();
		indentLabel = new MnemonicLabel();
		indentSpinner = new FormSpinner();
		tabLabel = new MnemonicLabel();
		tabSpinner = new FormSpinner();
		useTabCheckBox = new MnemonicCheckBox();
		LabeledSeparator otherSeparator = new LabeledSeparator();
		lineSeparatorLabel = new MnemonicLabel();
		lineSeparatorCombo = new FrequencyCombo();
		lineSeparatorHint = new JLabel();
		encodingLabel = new MnemonicLabel();
		encodingCombo = new FrequencyCombo();
		encodingHint = new JLabel();

		//======== this ========
		setPanelVisible( false );
		Container contentPane = getContentPane();
		// Column 0 holds only the indent that the separators start in. Labels go in column 1,
		// spinners in column 2, combos span columns 2 and 3, hints sit in column 4, and the last
		// column takes spare width. The para gap splits the indentation rows from the other rows.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[75:n]" +
			"[60:n,fill]" +
			"[60:n]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- indentSeparator ----
		indentSeparator.setText("Indentation");
		contentPane.add(indentSeparator, "cell 0 0 5 1");

		//---- indentLabel ----
		indentLabel.setTextWithMnemonic("&Indent size:");
		indentLabel.setLabelFor(indentSpinner);
		contentPane.add(indentLabel, "cell 1 1");

		//---- indentSpinner ----
		indentSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
		// The indent model above starts at 4 with minimum 1, no maximum and step 1. tabSpinner
		// uses the same model, matching the defaults in resetOwn.
		contentPane.add(indentSpinner, "cell 2 1");

		//---- tabLabel ----
		tabLabel.setTextWithMnemonic("&Tab size:");
		tabLabel.setLabelFor(tabSpinner);
		contentPane.add(tabLabel, "cell 1 2");

		//---- tabSpinner ----
		tabSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
		contentPane.add(tabSpinner, "cell 2 2");

		//---- useTabCheckBox ----
		useTabCheckBox.setTextWithMnemonic("&Use tab character");
		contentPane.add(useTabCheckBox, "cell 1 3 2 1");

		//---- otherSeparator ----
		otherSeparator.setText("Other");
		contentPane.add(otherSeparator, "cell 0 4 5 1");

		//---- lineSeparatorLabel ----
		lineSeparatorLabel.setTextWithMnemonic("&Line separator:");
		lineSeparatorLabel.setLabelFor(lineSeparatorCombo);
		contentPane.add(lineSeparatorLabel, "cell 1 5");
		contentPane.add(lineSeparatorCombo, "cell 2 5 2 1");

		//---- lineSeparatorHint ----
		lineSeparatorHint.setText("(applies to new files only)");
		contentPane.add(lineSeparatorHint, "cell 4 5");

		//---- encodingLabel ----
		encodingLabel.setTextWithMnemonic("&Encoding:");
		encodingLabel.setLabelFor(encodingCombo);
		contentPane.add(encodingLabel, "cell 1 6");
		contentPane.add(encodingCombo, "cell 2 6 2 1");

		//---- encodingHint ----
		encodingHint.setText("(platform default is \"{0}\")");
		contentPane.add(encodingHint, "cell 4 6");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
	private MnemonicLabel indentLabel;
	/**
	 * Widget fields are assigned only in initComponents, which the constructor calls before using
	 * any of them.
	 */
	private FormSpinner indentSpinner;
	private MnemonicLabel tabLabel;
	private FormSpinner tabSpinner;
	private MnemonicCheckBox useTabCheckBox;
	private MnemonicLabel lineSeparatorLabel;
	private FrequencyCombo lineSeparatorCombo;
	private JLabel lineSeparatorHint;
	private MnemonicLabel encodingLabel;
	private FrequencyCombo encodingCombo;
	private JLabel encodingHint;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
