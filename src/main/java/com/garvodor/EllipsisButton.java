package com.garvodor;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A square ellipsis ("...") button.
 */
public class EllipsisButton extends JButton {

	/**
	 * Create an ellipsis button with the given square size.
	 *
	 * @param height the button's width and height
	 */
	public EllipsisButton( int height ) {
		// Clicking it doesn't move focus, and it is not a focus traversal stop.
		setFocusable( false );
		setIconOrDefault( null );

		// Only the minimum and preferred sizes are fixed; the maximum size is left unset.
		Dimension size = new Dimension( height, height );
		setMinimumSize( size );
		setPreferredSize( size );
	}

	/**
	 * Uses {@link DarculaButtonUI} when an IntelliJ-like look and feel is active.
	 */
	@Override
	public void updateUI() {
		// The JButton constructor and every look-and-feel change call updateUI, so this check runs
		// again on each switch.
		if( LookAndFeelUtils.isIntelliJLike() )
			setUI( new DarculaButtonUI() );
		else
			super.updateUI();
	}

	/**
	 * Sets the icon for this button.
	 * If the given icon is {@code null}, then the default icon is used.
	 *
	 * @see #setIcon(Icon)
	 */
	public void setIconOrDefault( Icon icon ) {
		setIcon( (icon != null) ? icon : IconLoader.getIcon("com/garvodor/designer/resources/editors/dotdotdot.png") );
	}
}
