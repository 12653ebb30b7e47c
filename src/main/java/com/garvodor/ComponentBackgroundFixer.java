/*
 * Replaces the shared Panel.background Color object with an equal-valued but separate Color on
 * each component added to the watched containers; removals are ignored.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

class ComponentBackgroundFixer
	extends RecursiveContainerListener
{
	private static Color panelBackground;
	private static Color replacementBackground;

	ComponentBackgroundFixer() {
		panelBackground = UIManager.getColor( "Panel.background" );
		replacementBackground = new Color( panelBackground.getRGB() );
	}

	@Override
	protected void onComponentAdded( Component comp ) {
		// This is an identity comparison, so a component that has an equal but distinct color is
		// left alone.
		if( comp.getBackground() != panelBackground )
			return;

		// replace the shared "Panel.background" instance with an equal but distinct color
		comp.setBackground( replacementBackground );
	}

	@Override
	protected void onComponentRemoved( Component comp ) {}
}
