package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * Border that scales insets.
 *
 * @see javax.swing.border.EmptyBorder
 */
public class LabelBorder
	extends EmptyBorder
{
	/**
	 * Creates a border with the specified insets.
	 */
	public LabelBorder( int top, int left, int bottom, int right ) {
		super( top, left, bottom, right );
	}

	/**
	 * Reinitialize the insets parameter with this Border's current Insets.
	 */
	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		// The stored insets stay unscaled and are scaled on every query, so the result follows the
		// current scale factor. The caller's Insets object is filled and returned.
		insets.left = ScaleUtils.scale( left );
		insets.top = ScaleUtils.scale( top );
		insets.right = ScaleUtils.scale( right );
		insets.bottom = ScaleUtils.scale( bottom );
		return insets;
	}

	@Override
	public final Insets getBorderInsets( Component c ) {
		// Final, and both no-argument variants go through the scaling method with a fresh Insets.
		return getBorderInsets();
	}

	@Override
	public final Insets getBorderInsets() {
		return getBorderInsets( null, new Insets( 0, 0, 0, 0 ) );
	}
}
