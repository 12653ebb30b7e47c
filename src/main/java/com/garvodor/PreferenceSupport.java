package com.garvodor;

import java.awt.Component;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

/**
 * Support for storing state in {@link Preferences} and for binding values.
 */
public interface PreferenceSupport
{
	/**
	 * Returns the editor component; null by default.
	 */
	default Component getEditorComponent() {
		return null;
	}

	/**
	 * Sets the enabled state; does nothing by default.
	 */
	default void setEnabledState( boolean enabled ) {
	}

	/**
	 * Restores state from the given preferences node; does nothing by default.
	 */
	default void loadPreferences( Preferences prefs ) {
	}

	/**
	 * Saves state to the given preferences node; does nothing by default.
	 */
	default void savePreferences( Preferences prefs ) {
	}

	/**
	 * Only this and bindToggle must be implemented; the other methods have null or no-op defaults.
	 */
	void bindProperty( SourceFile parent, String component, String name );

	void bindToggle( String name, Consumer<Boolean> action );
}
