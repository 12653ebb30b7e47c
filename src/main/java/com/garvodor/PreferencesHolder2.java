package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Provides access to a Preferences object.
 */
public interface PreferencesHolder2 {
    /**
     * Gives the parent holder.
     */
    PreferencesHolder2 getParentHolder();

    /**
     * Gives the Preferences for this holder.
     */
    Preferences getPreferences();
}
