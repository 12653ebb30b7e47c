package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JRootPane;

/**
 * Extends JDialog with a scaled minimum size, a preferred size limited to the
 * screen and optional custom positioning.
 */
class ScreenFittedDialog
	extends JDialog
{
	ScreenFittedDialog( Window owner, String title, Dialog.ModalityType modal ) {
		super( owner, title, modal );
	}

	@Override
	protected JRootPane createRootPane() {
		return new MinimumSizeRootPane( this );
	}

	@Override
	public Dimension getMinimumSize() {
		return MinimumSizeRootPane.scaleMinimumSize( super.getMinimumSize(), this );
	}

	/**
	 * Limits preferred size of dialog to the size of the screen.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// If the screen bounds cannot be read, the size is returned without clamping.
		try {
			Rectangle bounds = LookAndFeelUtils.getUsableScreenBounds( this );
			preferredSize.width = Math.min( preferredSize.width, bounds.width );
			preferredSize.height = Math.min( preferredSize.height, bounds.height );
		} catch( Exception ex ) {
			// ignore
		}
		return preferredSize;
	}

	@Override
	public void setLocationRelativeTo( Component c ) {
		DialogValueAccessor dialogListener = DesignerState.getCurrentListener();
		// The current listener may position the dialog. Otherwise the default placement is used.
		if( dialogListener == null )
			super.setLocationRelativeTo( c );
		else if( !dialogListener.isApplicable( this, c ) )
			super.setLocationRelativeTo( c );

		// move the dialog if it has the same location as the given component
		if( c != null ) {
			// The dialog is shifted by a scaled 10,20 so it does not sit exactly on the component.
			Point pos = getLocation();
			if( pos.equals( c.getLocation() ) ) {
				pos.translate( ScaleUtils.scale( 10 ), ScaleUtils.scale( 20 ) );
				setLocation( pos );
			}
		}
	}
}
