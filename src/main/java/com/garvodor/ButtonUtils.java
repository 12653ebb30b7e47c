package com.garvodor;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Borders and margins of the palette's item buttons, which show their text or only their icon.
 */
class ButtonUtils
{
	/**
	 * Buttons with text are leading aligned with room for the text; icon-only buttons are
	 * centered with a small margin.
	 */
	static void applyRaisedBorder( AbstractButton button, boolean showText ) {
		button.setHorizontalAlignment( showText ? SwingConstants.LEADING : SwingConstants.CENTER );
		button.setMargin( ScaleUtils.scaleInsets( showText ? new Insets( 2, 4, 2, 4 ) : new Insets( 2, 2, 2, 2 ) ) );
	}

	/**
	 * The gap around the items of a palette panel: smaller for icon-only items.
	 */
	static void applyFlatBorder( JComponent panel, boolean showText ) {
		int gap = ScaleUtils.scale( showText ? 2 : 1 );
		panel.setBorder( BorderFactory.createEmptyBorder( gap, gap, gap, gap ) );
	}
}
