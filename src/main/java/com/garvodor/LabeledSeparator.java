/*
 * Puts a bold label at the "West" of a separator in the "Center" under SeparatorLayout; getText
 * and setText pass straight through to the label.
 */
package com.garvodor;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class LabeledSeparator
	extends JComponent
{
	private static Font baseFont;
	private static Font boldFont;

	final JLabel label;
	final JSeparator separator;

	public LabeledSeparator()
	{
		setLayout( new SeparatorLayout( this ) );

		label = new JLabel();
		separator = new FormSeparator();

		// make label font bold
		Font baseFont = label.getFont();
		if( !baseFont.isBold() ) {
			// Every instance reuses one static bold font, derived again only when the label's
			// default font object changes.
			if( baseFont != LabeledSeparator.baseFont ) {
				LabeledSeparator.baseFont = baseFont;
				boldFont = LabeledSeparator.baseFont.deriveFont( Font.BOLD );
			}
			label.setFont( boldFont );
		}

		add( label, "West" );
		add( separator, "Center" );
	}

	public String getText()
	{
		return label.getText();
	}

	public void setText( String text )
	{
		label.setText( text );
	}
}
