/*
 * Lets the user check strings of the form in a table and move them into its resource bundle under
 * a key prefix. The prefix comes from the designer's i18n manager and seeds both the text field
 * and the table. Later edits in the field are pushed to the table. OK applies the table's changes
 * before the base dialog finishes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to externalize strings of the form into its resource bundle (the counterpart of
 * {@link LayoutApplier}, which internalizes them).
 */
class HistoryDialog
	extends BaseDialog
{
	private final JTextField keyPrefixField = new JTextField( 20 );
	private final CheckedItemTable stringsTable = new CheckedItemTable();

	HistoryDialog( Component parent, FormDesignerPanel designer ) {
		super( parent );
		setTitle( "Externalize Strings" );
		setTitleText( "Externalize Strings to a resource bundle" );
		setMessageText( "Move the checked strings of the form into the resource bundle; the keys start with the prefix." );

		String keyPrefix = designer.getI18nManager().getKeyPrefix();
		keyPrefixField.setText( keyPrefix );
		stringsTable.initialize( true, designer, keyPrefix, designer.getFormLocale() );

		// the keys of the table follow the prefix
		keyPrefixField.getDocument().addDocumentListener( new DocumentListener() {
			// All three document events resend the whole current text, so typing "ab" calls
			// setKeyPrefix with "a" and then "ab". Clearing the field sends an empty prefix.
			@Override public void insertUpdate( DocumentEvent e ) { stringsTable.setKeyPrefix( keyPrefixField.getText() ); }
			@Override public void removeUpdate( DocumentEvent e ) { stringsTable.setKeyPrefix( keyPrefixField.getText() ); }
			@Override public void changedUpdate( DocumentEvent e ) { stringsTable.setKeyPrefix( keyPrefixField.getText() ); }
		} );
	}

	@Override
	protected JComponent createContent() {
		// Two columns, for the label and a growing field, and three rows; the last row grows so
		// the table takes the extra height.
		JPanel panel = new JPanel( new MigLayout( "insets 0", "[fill][grow,fill]", "[][][grow,fill]" ) ); //NON-NLS

		JLabel prefixLabel = new JLabel( "Key prefix:" );
		prefixLabel.setLabelFor( keyPrefixField );
		panel.add( prefixLabel, "cell 0 0" ); //NON-NLS
		panel.add( keyPrefixField, "cell 1 0" ); //NON-NLS

		JLabel stringsLabel = new JLabel( "Strings to externalize:" );
		stringsLabel.setLabelFor( stringsTable );
		panel.add( stringsLabel, "cell 0 1 2 1" ); //NON-NLS

		JScrollPane scrollPane = new JScrollPane( stringsTable );
		// The size is 650 by 250 before ScaleUtils adjusts it for the UI scale.
		scrollPane.setPreferredSize( ScaleUtils.scale( new Dimension( 650, 250 ) ) );
		panel.add( scrollPane, "cell 0 2 2 1" ); //NON-NLS
		return panel;
	}

	@Override
	public void ok() {
		// externalize the checked strings
		stringsTable.applyChanges();
		// This runs before super.ok, so an exception from applyChanges leaves super.ok uncalled.
		super.ok();
	}
}
