/*
 * Title label bean that handles mnemonic text in the same way as JGoodiesFormsLabel. It also
 * copies the factory title's foreground and font at construction and after every look-and-feel
 * update.
 */
package com.garvodor.designer.wrapper;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import javax.swing.JLabel;

public class JGoodiesFormsTitle
	extends JLabel
	implements WrapperBean
{
	private String textWithMnemonic;

	public JGoodiesFormsTitle() {
		// A blank factory title supplies the styling. Vertical alignment is copied only here and
		// not in updateUI.
		JLabel tempLabel = DefaultComponentFactory.getInstance().createTitle( "" );
		setForeground( tempLabel.getForeground() );
		setFont( tempLabel.getFont() );
		setVerticalAlignment( tempLabel.getVerticalAlignment() );
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String textWithMnemonic ) {
		String oldTextWithMnemonic = this.textWithMnemonic;
		this.textWithMnemonic = textWithMnemonic;

		// A null value is parsed as an empty string, but the raw value is what gets stored and
		// reported in the change event.
		JLabel tempLabel = DefaultComponentFactory.getInstance().createTitle( textWithMnemonic != null ? textWithMnemonic : "" );
		super.setText( tempLabel.getText() );
		super.setDisplayedMnemonic( tempLabel.getDisplayedMnemonic() );
		super.setDisplayedMnemonicIndex( tempLabel.getDisplayedMnemonicIndex() );

		firePropertyChange( "textWithMnemonic", oldTextWithMnemonic, textWithMnemonic );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// super.updateUI installs the new look-and-feel defaults, so the title colour and font
		// must be reapplied afterwards or they would be lost.
		JLabel tempLabel = DefaultComponentFactory.getInstance().createTitle( "" );
		setForeground( tempLabel.getForeground() );
		setFont( tempLabel.getFont() );
	}
}
