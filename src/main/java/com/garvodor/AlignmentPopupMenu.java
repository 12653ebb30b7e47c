package com.garvodor;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;

/**
 * Popup that holds an editor panel (instead of menu items) below a field; the editor gets the
 * focus when the popup shows, and the field repaints when it hides.
 */
class AlignmentPopupMenu
	extends JPopupMenu
{
	AlignmentPopupMenu( int margin ) {
		int m = ScaleUtils.scale( margin );
		setBorder( BorderFactory.createCompoundBorder( getBorder(), BorderFactory.createEmptyBorder( m, m, m, m ) ) );
		addPopupMenuListener( new PopupVisibilityListener( this ) );
	}

	/** Sizes the popup to its editor before it shows. */
	void onShow() {
		pack();
	}

	/** Repaints the field that opened the popup. */
	void repaintInvoker() {
		Component invoker = getInvoker();
		if( invoker != null )
			invoker.repaint();
	}
}
