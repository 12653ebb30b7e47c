/*
 * Holds the MigLayout preference for generating API constraints, stored under the
 * designer/miglayout preferences node. The static helpers delegate to PreferencesBase, using this
 * class as the settings key. An instance reads the flag once, when it is constructed. The setter
 * updates the field, then writes the preference, then notifies the listeners registered for the
 * key.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class MigLayoutSettings
	extends PreferencesBase
{
	public static final Object settingsKey = MigLayoutSettings.class;
	private static final String settingsNodePath = "designer/miglayout";
	private static final String enabledKeyName = "_javaSettingsEnabled";

	public static MigLayoutSettings get(ChainedPreferencesHolder context) {
		return get(MigLayoutSettings.class, settingsKey, settingsNodePath, enabledKeyName, context);
	}

	public static boolean isEnabled(ChainedPreferencesHolder context) {
		return isEnabled(settingsKey, context);
	}

	public static void setEnabled(boolean enabled, ChainedPreferencesHolder context) {
		setEnabled(enabled, settingsKey, settingsNodePath, enabledKeyName, context);
	}

	public static void addListener(ObjectChangeListener l) {
		addListener(settingsKey, l);
	}

	public static void removeListener(ObjectChangeListener l) {
		removeListener(settingsKey, l);
	}

	private static final String generateApiConstraintsKey = "generateapiconstraints";
	public static final boolean DEFAULT_ENABLED = false;

	// preference values
	private boolean generateApiConstraints;

	private MigLayoutSettings(Preferences preferences) {
		super(preferences);

		// A missing key reads as false, which matches DEFAULT_ENABLED.
		generateApiConstraints = this.preferences.getBoolean(generateApiConstraintsKey, false);
	}

	@Override
	protected void remove() {
			// Clears only the single key this class writes.
			PreferencesUtil.removeKeys(preferences, generateApiConstraintsKey);
	}

	public boolean isGenerateApiConstraints() {
		return generateApiConstraints;
	}

	public void setGenerateApiConstraints(boolean generateApiConstraints) {
		this.generateApiConstraints = generateApiConstraints;

		// The preference is written before fireChanged, so listeners notified on the next step
		// already find the stored value.
		PreferencesUtil.putBooleanOrRemove(preferences, generateApiConstraintsKey,
			generateApiConstraints, DEFAULT_ENABLED);

		fireChanged(settingsKey, generateApiConstraintsKey);
	}
}
