/*
 * Exposes one Preferences node, fetched once from the form context when the class initializes,
 * with an assertion checking its absolute path.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Holder for the java.util.prefs.Preferences node.
 */
public class PreferencesHolder
	implements Tagged
{
	private static Preferences preferences;

	static {
		preferences = FormGlobals.getContext().getRootPreferences();
		assert "/jformdesigner".equals( preferences.absolutePath() );
	}

	public static Preferences getPreferences() {
		return preferences;
	}
}
