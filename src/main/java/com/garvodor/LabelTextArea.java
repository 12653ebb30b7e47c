/*
 * Shows wrapped, read-only text that looks like a label, and re-reads the label font, colors and
 * border from the look and feel on every UI update.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Non-editable, word-wrapping text area that looks like a label.
 */
public class LabelTextArea
	extends JTextArea
{
	public LabelTextArea() {
		setEditable( false );
		setFocusable( false );
		setLineWrap( true );
		setWrapStyleWord( true );
		// With no transfer handler, dragging the text and copy or paste are turned off.
		setTransferHandler( null );
	}

	public LabelTextArea( String text ) {
		this();

		setText( text );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		setOpaque( false );
		setFont( UIManager.getFont( "Label.font" ) );
		// on GTK copy the label background into a plain RGB color
		setBackground( LookAndFeelUtils.isGtk() ? new Color( UIManager.getColor( "Label.background" ).getRGB() ) : UIManager.getColor( "Label.background" ) );
		setForeground( UIManager.getColor( "Label.foreground" ) );
		setBorder( UIManager.getBorder( "Label.border" ) );
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		// Caps the minimum width at 200 scaled pixels so the text can shrink and rewrap. A zero
		// width also zeroes the height.
		size.width = Math.min( size.width, ScaleUtils.scale( 200 ) );
		if( size.width == 0 )
			size.height = 0;
		return size;
	}
}
