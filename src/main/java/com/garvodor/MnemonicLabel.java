package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A label whose text may carry a mnemonic marker ("&Name:"), and that can show styled text.
 */
public class MnemonicLabel
	extends JLabel
{
	private String textWithMnemonic;
	private StyleRun[] styleRuns;

	public MnemonicLabel() {
	}

	public String getTextWithMnemonic() {
		return textWithMnemonic;
	}

	public void setTextWithMnemonic( String text ) {
		String oldValue = textWithMnemonic;
		// The raw text is kept for getTextWithMnemonic, while the label shows the parsed text.
		textWithMnemonic = text;

		MnemonicText mm = LookAndFeelUtils.parseMnemonic( text );
		setText( mm.text );

		// On macOS no mnemonic is shown.
		if( !VersionUtil.IS_MAC_OS_X ) {
			setDisplayedMnemonic( mm.mnemonic );
			if( mm.index >= 0 )
				setDisplayedMnemonicIndex( mm.index );
		}

		firePropertyChange( "textWithMnemonic", oldValue, text );
	}

	@Override
	public void setText( String text ) {
		// plain text replaces styled text
		styleRuns = null;
		super.setText( text );
	}

	/**
	 * Shows the builder's text with its style runs.
	 */
	public void setRichText( TextBuilder text ) {
		setText( text.toString() );
		styleRuns = text.getStyleRuns();
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		if( styleRuns == null || isPreferredSizeSet() )
			return super.getPreferredSize();
		return StyleRunUtils.measureLabel( this, styleRuns );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( styleRuns != null )
			StyleRunUtils.paintLabel( this, g, styleRuns, false );
		else
			super.paintComponent( g );
	}
}
