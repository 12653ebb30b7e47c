/*
 * Looks up the panel background color for the installed look-and-feel. With a Synth look-and-feel
 * it asks the Synth style for the panel region first, then the root-pane region. If neither gives
 * a color, it falls back to a plain JPanel's own background.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * Provides the panel background color for the current Swing look-and-feel.
 */
class BackgroundColors {
	static Color background() {
		JComponent c = new JPanel( null );
		// When the look-and-feel is not based on Synth, the new panel's own background is the
		// answer.
		if( !(UIManager.getLookAndFeel() instanceof SynthLookAndFeel) )
			return c.getBackground();

		try {
			Color color = styleColor( c, Region.PANEL );
			if( color != null )
				return color;
			color = styleColor( c, Region.ROOT_PANE );
			if( color != null )
				return color;
		} catch( Throwable ex ) {
			// ignore - return default color below
		}

		// Reached when both Synth lookups return null or throw.
		return c.getBackground();
	}

	private static Color styleColor( JComponent c, Region region ) {
		SynthStyle style = SynthLookAndFeel.getStyle( c, region );
		if( style == null )
			return null;

		SynthContext context = new SynthContext( c, region, style, SynthConstants.DEFAULT );
		return style.getColor( context, ColorType.BACKGROUND );
	}
}
