package com.garvodor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import net.miginfocom.layout.PlatformDefaults;

/**
 * Support for mnemonics and platform L&F's.
 */
public class MnemonicCheckBox
	extends JCheckBox
{
	/**
	 * Margin used under every look and feel except Aqua and GTK, which keep their own.
	 */
	static final Insets CHECK_MARGIN_INSETS = new Insets( 1, 0, 1, 2 );

	/**
	 * Creates an initially unselected check box button
	 * with no text, no icon, and no mnemonics.
	 */
	public MnemonicCheckBox() {
		super();
	}

	/**
	 * Creates an initially unselected check box with text
	 * and mnemonics.
	 */
	public MnemonicCheckBox( String text ) {
		super( text );
	}

	/**
	 * Creates a check box with text, mnemonics and specified
	 * initial selection state.
	 */
	public MnemonicCheckBox( String text, boolean selected ) {
		super( text, selected );
	}

	/**
	 * Creates a check box where properties are taken from the
	 * Action supplied.
	 */
	public MnemonicCheckBox( Action a ) {
		super( a );
	}

	/**
	 * Creates an initially unselected check box with
	 * the specified icon, but no text and no mnemonics.
	 */
	public MnemonicCheckBox( Icon icon ) {
		super( icon );
	}

	/**
	 * Creates a check box with the specified icon
	 * and specified initial selection state, but no text
	 * and no mnemonics.
	 */
	public MnemonicCheckBox( Icon icon, boolean selected ) {
		super( icon, selected );
	}

	/**
	 * Creates an initially unselected check box with
	 * text, mnemonics and the specified icon.
	 */
	public MnemonicCheckBox( String text, Icon icon ) {
		super( text, icon );
	}

	/**
	 * Creates a check box with text, mnemonics, and specified
	 * icon and the specified initial selection state.
	 */
	public MnemonicCheckBox( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
	}

	@Override
	public void updateUI() {
		// Runs on every look-and-feel switch, so the margin and visual padding are recomputed
		// after super.updateUI installs the new defaults.
		super.updateUI();

		boolean nativeInsets = LookAndFeelUtils.isAqua() || LookAndFeelUtils.isGtk();

		setMargin( nativeInsets ? null : CHECK_MARGIN_INSETS );

		// Read after setMargin so the padding uses the current insets. Null clears the property
		// under Aqua and GTK.
		putClientProperty( PlatformDefaults.VISUAL_PADDING_PROPERTY, nativeInsets ? null : getInsets() );
	}

	private String textWithMnemonic;

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String text ) {
		String oldValue = textWithMnemonic;
		// The raw text is kept for getTextWithMnemonic, while the button shows the parsed text.
		textWithMnemonic = text;

		MnemonicText mm = LookAndFeelUtils.parseMnemonic( text );
		setText( mm.text );

		// On macOS no mnemonic is set and only the parsed text is applied.
		if( !VersionUtil.IS_MAC_OS_X ) {
			setMnemonic( mm.mnemonic );
			// setMnemonic underlines the first matching character. This moves the underline to the
			// parsed position when that differs.
			if( mm.index >= 0 && mm.index != getDisplayedMnemonicIndex() )
				setDisplayedMnemonicIndex( mm.index );
		}

		// Fired with the raw text, not the displayed text.
		firePropertyChange( "textWithMnemonic", oldValue, text );
	}
}
