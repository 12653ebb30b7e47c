/*
 * A radio button that shows text with a mnemonic marker and can refuse to be deselected. On each
 * look and feel change, Aqua and GTK keep their native margin and visual padding, and other looks
 * get the check box margin.
 */
package com.garvodor;

import javax.swing.JRadioButton;

import net.miginfocom.layout.PlatformDefaults;

/**
 * Support for mnemonics and platform L&F's.
 */
public class MnemonicRadioButton
	extends JRadioButton
{
	/**
	 * Set while a wrapped action runs (see BusyAwareAction): the button then stays selected.
	 */
	boolean keepSelected;

	private String textWithMnemonic;

	public MnemonicRadioButton() {
		super();
	}

	@Override
	public void updateUI() {
		super.updateUI();

		boolean nativeInsets = LookAndFeelUtils.isAqua() || LookAndFeelUtils.isGtk();

		setMargin( nativeInsets ? null : MnemonicCheckBox.CHECK_MARGIN_INSETS );
		// The visual padding for MigLayout is the insets read after the new margin is set, or none
		// for Aqua and GTK.
		putClientProperty( PlatformDefaults.VISUAL_PADDING_PROPERTY, nativeInsets ? null : getInsets() );
	}

	@Override
	public void setSelected( boolean b ) {
		// While keepSelected is set, a request to deselect is dropped, and a request to select
		// always goes through.
		if( !b && keepSelected )
			return;
		super.setSelected( b );
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String text ) {
		String oldValue = textWithMnemonic;
		textWithMnemonic = text;

		MnemonicText mm = LookAndFeelUtils.parseMnemonic( text );
		setText( mm.text );

		// On macOS no mnemonic is set.
		if( !VersionUtil.IS_MAC_OS_X ) {
			setMnemonic( mm.mnemonic );
			// Only a marker index found in the text is applied, and only when it differs from the
			// current displayed index.
			if( mm.index >= 0 && mm.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( mm.index );
		}

		firePropertyChange( "textWithMnemonic", oldValue, text );
	}
}
