package com.garvodor;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Stands in the design view for a component that could not be created: shows its class name
 * in red. As a StandInComponent, its properties are not editable.
 */
class ColoredLabel
	extends JLabel
	implements StandInComponent
{
	ColoredLabel( String text ) {
		super( text, SwingConstants.CENTER );
		setForeground( Color.red );
		setBorder( new LineBorder( Color.red ) );
	}
}
