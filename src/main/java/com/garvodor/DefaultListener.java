package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Places the designer's dialogs: a dialog without a reference component is
 * centered on the designer's main window instead of the screen.
 */
class DefaultListener
	implements DialogValueAccessor<Rectangle>
{
	@Override
	public boolean isApplicable( JDialog dialog, Component component ) {
		if( component != null )
			return false;

		Window mainFrame = DesignerLauncher.getMainFrame();
		if( mainFrame == null || !mainFrame.isShowing() )
			return false;

		dialog.setLocationRelativeTo( mainFrame );
		return true;
	}

	@Override
	public Rectangle getValue( JDialog dialog ) {
		return dialog.getBounds();
	}

	@Override
	public void setValue( JDialog dialog, Rectangle bounds ) {
		dialog.setBounds( bounds );
	}
}
