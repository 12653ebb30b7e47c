package com.garvodor;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Installs the look and feel's text margin on a text component, scaled to the UI scale, unless
 * the application set its own margin.
 */
class UiDefaultsInstaller
{
	static void install( JTextComponent c ) {
		Insets margin = c.getMargin();
		if( margin != null && !(margin instanceof UIResource) )
			return;

		Insets defaultMargin = UIManager.getInsets( "TextField.margin" ); //NON-NLS
		if( defaultMargin == null )
			return;

		Insets scaled = ScaleUtils.scale( defaultMargin );
		c.setMargin( new InsetsUIResource( scaled.top, scaled.left, scaled.bottom, scaled.right ) );
	}
}
