package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The pages of the project dialog; keeps the dialog's tool button in step with the
 * selected page.
 */
class ProjectPagesPanel
	extends PreferencesPanel
{
	private final ProjectDialog owner;

	ProjectPagesPanel( ProjectDialog owner, PathTreeRegistry pages, Preferences statePrefs,
		Object target, String lastPath, boolean horizontal )
	{
		super( pages, statePrefs, target, lastPath, horizontal );
		this.owner = owner;
	}

	@Override
	protected void updateButtons() {
		super.updateButtons();

		// also called while the super constructor runs
		if( owner != null )
			owner.updateToolButton();
	}
}
