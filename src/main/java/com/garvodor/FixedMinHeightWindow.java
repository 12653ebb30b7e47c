/*
 * Keeps the minimum width from the superclass but replaces the minimum height with
 * ScaleUtils.scale(250).
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Window;

class FixedMinHeightWindow
	extends MinimumSizeRootPane
{
	FixedMinHeightWindow( final DesignerWindow designerWindow, Window w ) {
		super( w );
	}

	@Override
	public Dimension getMinimumSize()
	{
		Dimension d = super.getMinimumSize();
		d.height = ScaleUtils.scale( 250 );
		return d;
	}
}
