package com.garvodor;

/**
 * Commands of a settings page that PreferencesPanel runs when its dialog is confirmed or
 * cancelled, or when Restore Defaults is pressed.
 */
public interface SelectionCommands {
    boolean apply();
    boolean cancel();
    boolean isModified();
    boolean canRestoreDefaults();
    void restoreDefaults();
    void reset();
}
