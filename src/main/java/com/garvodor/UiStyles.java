package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Look-and-feel styling of the designer's own components.
 */
public class UiStyles
{
	/** Size of the small system font that Aqua uses for icon buttons and small controls. */
	private static final float SMALL_FONT_SIZE = 11f;

	/**
	 * Gives a tool bar button the segmented Aqua style (shows on Mac OS X only).
	 */
	public static void applySegmentedStyle( AbstractButton b ) {
		b.putClientProperty( "JButton.buttonType", "segmentedTextured" ); //NON-NLS
		b.putClientProperty( "JButton.segmentPosition", "only" ); //NON-NLS
	}

	/**
	 * Returns the small font for the given component, derived from its own font.
	 */
	public static Font getIconButtonFont( JComponent c ) {
		Font font = c.getFont();
		return (font != null) ? font.deriveFont( SMALL_FONT_SIZE ) : null;
	}

	/**
	 * Lays out a component tree that is not shown, so that sizes, locations and baselines read
	 * from it are those it has on screen.
	 */
	public static void applyLayoutTweaks( Component c ) {
		if( !(c instanceof Container) )
			return;

		Container container = (Container) c;
		container.invalidate();
		container.validate();
	}
}
