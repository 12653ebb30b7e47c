/*
 * Gives read and write access to a java.util.prefs Preferences node.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public interface PreferencesProvider {
	Preferences getPreferences();
	void setPreferences( Preferences preferences );
}
