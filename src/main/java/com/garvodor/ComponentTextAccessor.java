package com.garvodor;

import java.awt.Component;

/**
 * Handles the "configure" link of settings panels that can be global or project specific:
 * the texts of the two scopes and opening the settings of either scope.
 */
interface ComponentTextAccessor
{
	/** Name of the global settings. */
	String getGlobalSettingsName();

	/** Name of the project specific settings. */
	String getProjectSettingsName();

	/** Opens the global settings page with the given id. */
	void showGlobalSettings( Component component, String pageId );

	/** Opens the project specific settings page with the given id. */
	void showProjectSettings( Component component, String pageId );

	boolean isEnabledByDefault();
}
