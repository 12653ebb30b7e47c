/*
 * Collects a bundle name and a choice between .properties and .xml, and builds the file name from
 * both. Choosing XML shows a note. Because the layout uses hidemode 3, the hidden note takes no
 * space, so showing it grows the panel and FormDialog.centerOnOwner is then run on it. The format
 * choice is read from and written to the shared preferences under a single key.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for entering a resource bundle name and choosing its file format.
 */
class BundleFormatPanel
	extends JPanel
{
	final NewFileDialog owner;
	private HintTextField nameField;
	private MnemonicRadioButton propertiesRadio;
	private MnemonicRadioButton xmlRadio;
	private ErrorPanel noteLabel;

	BundleFormatPanel( NewFileDialog owner ) {
		super();

		this.owner = owner;

		initComponents();

		// Brings the note's visibility in line with the .properties selection made in
		// initComponents.
		updateFormatVisibility();
	}

	/**
	 * Returns properties file name from name field including extension.
	 */
	String getFileName() {
		// The suffix comes from the radios and is appended after stripBundleExtension: stripped
		// text "messages" with XML selected gives "messages.xml".
		return ValueUtils.stripBundleExtension( nameField.getText() )
				+ (xmlRadio.isSelected() ? ".xml" : ".properties");
	}

	private void updateFormatVisibility() {
		boolean xmlFormat = xmlRadio.isSelected();
		if( xmlFormat != noteLabel.isVisible() ) {
			noteLabel.setVisible( xmlFormat );

			// Queued on the event thread so the recentring runs after the current event has been
			// handled.
			if( xmlFormat )
				EventQueue.invokeLater( () -> FormDialog.centerOnOwner( this ) );
		}
	}

	void loadFormatPreference() {
		String format = ColorScheme.getPreferences().get( "chooser.properties.format", null );
		// A missing key, or any value other than "xml", keeps the default .properties selection.
		if( "xml".equals( format ) ) {
			xmlRadio.setSelected( true );

			// setSelected fires no action listeners, so the note has to be updated here by hand.
			updateFormatVisibility();
		}
	}

	void saveFormatPreference() {
		// Passes null when .properties is selected; on load, anything other than "xml" means
		// .properties.
		PreferencesUtil.putStringOrRemove( ColorScheme.getPreferences(), "chooser.properties.format",
			xmlRadio.isSelected() ? "xml" : null, null );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel label2 = new MnemonicLabel();
		nameField = new HintTextField();
		JLabel formatLabel = new JLabel();
		propertiesRadio = new MnemonicRadioButton();
		xmlRadio = new MnemonicRadioButton();
		noteLabel = new ErrorPanel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[320,grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" ) );

		//---- label2 ----
		label2.setTextWithMnemonic( "Properties &name:" );
		label2.setLabelFor( nameField );
		add( label2, "cell 0 0 2 1" );

		//---- nameField ----
		nameField.setDelegateFlag( true );
		nameField.setColumns( 30 );
		add( nameField, "cell 0 1 2 1" );

		//---- formatLabel ----
		formatLabel.setText( "Format:" );
		add( formatLabel, "cell 0 2" );

		//---- propertiesRadio ----
		propertiesRadio.setTextWithMnemonic( ".&properties" );
		propertiesRadio.setSelected( true );
		propertiesRadio.addActionListener( e -> updateFormatVisibility() );
		add( propertiesRadio, "cell 1 2" );

		//---- xmlRadio ----
		xmlRadio.setTextWithMnemonic( ".&xml" );
		xmlRadio.addActionListener( e -> updateFormatVisibility() );
		// Shares cell 1 2 with the .properties radio and sits beside it; growx 0 keeps it from
		// stretching across the column.
		add( xmlRadio, "cell 1 2,alignx left,growx 0" );

		//---- noteLabel ----
		noteLabel.setText( "<html><b>Note</b>: Java does not directly support XML resource bundles. Since Java 6 you can use them by implementing a custom ResourceBundle.Control class. See Example 2 in <a href=\"https://docs.oracle.com/javase/8/docs/api/java/util/ResourceBundle.Control.html\">ResourceBundle.Control</a> for details. You also have to adjust the <a href=\"https://docs.example/designer/doc/ui/preferences/#code_gen_localization\">'getBundle' template</a> option.</html>" );
		add( noteLabel, "cell 0 3 2 1,width 300" );

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// The group keeps the two radios exclusive, so the state of xmlRadio alone decides the
		// format.
		buttonGroup1.add( propertiesRadio );
		buttonGroup1.add( xmlRadio );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
