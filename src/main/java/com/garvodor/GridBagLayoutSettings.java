/*
 * Stores one GridBagLayout preference, emptyGbcConstructor, under the designer/gridbaglayout node,
 * using the PreferencesBase helpers keyed by KEY. An instance reads the value once in its
 * constructor, and the setter updates the field and the stored preference together. No change
 * notification is sent, and there are no listener methods.
 */
package com.garvodor;

import java.util.prefs.Preferences;

class GridBagLayoutSettings
	extends PreferencesBase
{
	public static final Object KEY = GridBagLayoutSettings.class;

	private static final String NODE_PATH = "designer/gridbaglayout";

	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String EMPTY_CONSTRUCTOR_KEY = "emptygbcconstructor";

	static GridBagLayoutSettings getInstance( ChainedPreferencesHolder propertySource ) {
		return loadInstance( GridBagLayoutSettings.class, KEY,
			NODE_PATH, ENABLED_KEY, propertySource );
	}

	static boolean isEnabled( ChainedPreferencesHolder propertySource ) {
		return isEnabledFor( KEY, propertySource );
	}

	static void setEnabled( boolean enabled, ChainedPreferencesHolder propertySource ) {
		setEnabledFor( enabled, KEY, NODE_PATH, ENABLED_KEY, propertySource );
	}

	//---- fields ----

	private boolean emptyGbcConstructor;

	//---- constructor ----

	private GridBagLayoutSettings( Preferences prefs ) {
		super( prefs );

		// DEFAULT_EMPTY_CONSTRUCTOR is declared further down, but as a static constant it is
		// already set before any instance exists.
		emptyGbcConstructor = prefs.getBoolean( EMPTY_CONSTRUCTOR_KEY, DEFAULT_EMPTY_CONSTRUCTOR );
	}

	//---- PreferencesBase ----

	@Override
	protected void remove() {
		// After deletion, a newly built instance reads DEFAULT_EMPTY_CONSTRUCTOR, which is false.
		PreferencesUtil.removeKeys( prefs, EMPTY_CONSTRUCTOR_KEY );
	}

	//---- emptyGbcConstructor ----

	static final boolean DEFAULT_EMPTY_CONSTRUCTOR = false;

	boolean getEmptyGbcConstructor() {
		return emptyGbcConstructor;
	}

	void setEmptyGbcConstructor( boolean emptyGbcConstructor ) {
		this.emptyGbcConstructor = emptyGbcConstructor;

		PreferencesUtil.putBooleanOrRemove( prefs, EMPTY_CONSTRUCTOR_KEY,
			emptyGbcConstructor, DEFAULT_EMPTY_CONSTRUCTOR );
	}
}
