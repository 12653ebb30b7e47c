package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

/**
 * Panel insets based on the platform's defaults.
 */
public class PanelInsets
	extends EmptyInsetsBorder
{
	/**
	 * Insets are read from PlatformDefaults once, when this border is constructed.
	 */
	public PanelInsets() {
		// sides: top, left, bottom, right
		super(
			PlatformDefaults.getPanelInsets(0),
			PlatformDefaults.getPanelInsets(1),
			PlatformDefaults.getPanelInsets(2),
			PlatformDefaults.getPanelInsets(3));
	}
}
