/*
 * Label bean with a single text property that may hold a mnemonic marker. The setter passes that
 * text through the JGoodies factory and copies the plain text and the mnemonic it derives onto
 * this label.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import javax.swing.JLabel;

public class JGoodiesFormsLabel
	extends JLabel
	implements WrapperBean
{
	private String textWithMnemonic;

	public JGoodiesFormsLabel() {
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String textWithMnemonic ) {
		String oldTextWithMnemonic = this.textWithMnemonic;
		this.textWithMnemonic = textWithMnemonic;

		// A null value is parsed as an empty string. The temporary label only serves as a parser,
		// and only its text and mnemonic values are copied.
		JLabel tempLabel = DefaultComponentFactory.getInstance().createTitle( textWithMnemonic != null ? textWithMnemonic : "" );
		super.setText( tempLabel.getText() );
		super.setDisplayedMnemonic( tempLabel.getDisplayedMnemonic() );
		super.setDisplayedMnemonicIndex( tempLabel.getDisplayedMnemonicIndex() );

		// The event carries the raw values, so either value may be null.
		firePropertyChange( "textWithMnemonic", oldTextWithMnemonic, textWithMnemonic );
	}
}
