package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Something that holds its own settings (a project, a form): the settings classes read and
 * write them in its preferences.
 */
public interface PropertySource
	extends ChainedPreferencesHolder
{
	Preferences getPreferences();
}
