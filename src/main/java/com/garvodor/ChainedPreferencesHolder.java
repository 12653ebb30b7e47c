package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Provides access to a Preferences object.
 */
public interface ChainedPreferencesHolder {
    /**
     * Gives the parent holder.
     */
    ChainedPreferencesHolder getParentHolder();

    /**
     * Gives the Preferences for this holder.
     */
    Preferences getPreferences();
}
