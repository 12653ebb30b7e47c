package com.garvodor;

import java.awt.Component;

/**
 * Fixed names of the global and project specific settings, enabled by default. The show methods open the settings pages.
 */
final class ScopeChoice
	implements ComponentTextAccessor
{
	@Override
	public String getGlobalSettingsName() {
		return "Global";
	}

	@Override
	public String getProjectSettingsName() {
		return "Project Specific";
	}

	@Override
	public void showGlobalSettings( Component component, String pageId ) {
		PreferencesAction.showPreferences( component, pageId );
	}

	@Override
	public void showProjectSettings( Component component, String pageId ) {
		// Needs the designer's main frame to be available when called.
		OpenDialogAction.openDialog( component,
			DesignerLauncher.mainFrame.getMainPanel().getProject(),
			pageId );
	}

	@Override
	public boolean isEnabledByDefault() {
		return true;
	}
}
