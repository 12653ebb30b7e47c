package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the key of a new localized string. The key must not be empty and must not be used
 * in the bundles of the form yet.
 */
class NewStringDialog
	implements ButtonHandler
{
	private final KeyChooserDialog owner;
	private final FormI18nManager i18nManager;
	private final JTextField keyField = new JTextField( 30 );

	NewStringDialog( KeyChooserDialog owner, FormI18nManager i18nManager ) {
		this.owner = owner;
		this.i18nManager = i18nManager;
	}

	/** Returns 0 for OK, 1 for Cancel. */
	int showAndGetResult() {
		JPanel panel = new JPanel( new BorderLayout( 6, 0 ) );
		JLabel label = new JLabel( "Key:" );
		label.setLabelFor( keyField );
		panel.add( label, BorderLayout.WEST );
		panel.add( keyField, BorderLayout.CENTER );
		return MessageDialog.showOkCancelWithListener( owner, "New Key", panel, this ) ? 0 : 1;
	}

	String getKey() {
		return keyField.getText().trim();
	}

	@Override
	public boolean buttonPressed( FormDialog dialog, int buttonIndex ) {
		// only OK is checked
		if( buttonIndex != 0 )
			return true;

		String key = getKey();
		if( key.isEmpty() ) {
			MessageDialog.showError( owner, null, "Enter a key." );
			return false;
		}
		if( i18nManager.hasKeyInLocales( i18nManager.getLocales(), key ) ) {
			MessageDialog.showError( owner, null, "Key \"" + key + "\" already exists." );
			return false;
		}
		return true;
	}
}
