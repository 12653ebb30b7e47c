/*
 * A JColorChooser built on a passed-in selection model that reports the help topic for color
 * editing and keeps a link to its formatter.
 */
package com.garvodor;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.ColorSelectionModel;

/**
 * Color picker panel.
 */
class ColorChooserPanel
	extends JColorChooser
	implements HelpIdProvider
{
	final ColorFormatter owner;

	ColorChooserPanel( ColorFormatter owner, ColorSelectionModel model ) {
		super( model );
		this.owner = owner;
	}

	@Override
	public String getHelpId() {
		return "ui.property_editors.color";
	}
}
