package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for a property to exclude from localization: a property name and, optionally, the
 * JavaBean class it belongs to. The key is "propertyName" or "className#propertyName".
 */
class NameDialog
	extends FormDialog
{
	private final JTextField classNameField = new JTextField( 30 );
	private final JTextField propertyNameField = new JTextField( 30 );

	NameDialog( Component owner ) {
		super( owner );
	}

	@Override
	protected JComponent createContent() {
		JPanel panel = new JPanel( new MigLayout( "insets 0", "[][grow,fill]", "[][][]" ) ); //NON-NLS
		panel.add( new JLabel( LocalizationStrings.getString( LocalizationStrings.COLUMN_PROPERTY ) + ":" ), "cell 0 0" ); //NON-NLS
		panel.add( propertyNameField, "cell 1 0" ); //NON-NLS
		panel.add( new JLabel( LocalizationStrings.getString( LocalizationStrings.PROPERTY_CLASS_NAME ) + ":" ), "cell 0 1" ); //NON-NLS
		panel.add( classNameField, "cell 1 1" ); //NON-NLS
		panel.add( new JLabel( LocalizationStrings.getString( LocalizationStrings.PROPERTY_EXCLUDE_HINT ) ), "cell 1 2" ); //NON-NLS
		return panel;
	}

	String getPropertyKey() {
		String className = classNameField.getText().trim();
		String propertyName = propertyNameField.getText().trim();
		return className.isEmpty() ? propertyName : className + '#' + propertyName;
	}

	void setPropertyKey( String key ) {
		// same split as LocalizationOptionsPanel.toExcludeItem
		int sharpPos = key.lastIndexOf( '#' );
		classNameField.setText( (sharpPos > 0) ? key.substring( 0, sharpPos ) : "" );
		propertyNameField.setText( key.substring( sharpPos + 1 ) );
	}
}
