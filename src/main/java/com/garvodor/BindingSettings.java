/*
 * Holds the binding preference that decides whether a binding init method is used. The static
 * methods pass KEY, the node path and the enabled key to the PreferencesBase helpers. An instance
 * reads its value once when it is built. The package-private setter updates the field, then the
 * stored preference, then listeners, in that order.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class BindingSettings
	extends PreferencesBase
{
	/**
	 * The class object serves as the key given to every inherited helper and to notifyChanged,
	 * which ties listeners to this settings type.
	 */
	public static final Object KEY = BindingSettings.class;

	private static final String NODE_PATH = "designer/binding";

	private static final String ENABLED_KEY = "_javaSettingsEnabled";
	private static final String USE_BINDING_INIT_KEY = "usebindinginitmethod";

	static final boolean DEFAULT_USE_BINDING_INIT = false;

	public static BindingSettings getInstance( ChainedPreferencesHolder propertySource ) {
		return loadInstance( BindingSettings.class, KEY,
			NODE_PATH, ENABLED_KEY, propertySource );
	}

	static boolean isEnabled( ChainedPreferencesHolder propertySource ) {
		return isEnabledFor( KEY, propertySource );
	}

	static void setEnabled( boolean enabled, ChainedPreferencesHolder propertySource ) {
		setEnabledFor( enabled, KEY, NODE_PATH, ENABLED_KEY, propertySource );
	}

	public static void addListener( ObjectChangeListener listener ) {
		addListener( KEY, listener );
	}

	public static void removeListener( ObjectChangeListener listener ) {
		removeListener( KEY, listener );
	}

	//---- fields ----

	private boolean useBindingInitMethod;

	//---- constructor ----

	private BindingSettings( Preferences prefs ) {
		super( prefs );

		useBindingInitMethod = prefs.getBoolean( USE_BINDING_INIT_KEY, DEFAULT_USE_BINDING_INIT );
	}

	//---- PreferencesBase ----

	@Override
	protected void remove() {
		// After the key is deleted, a newly built instance falls back to DEFAULT_USE_BINDING_INIT
		// through getBoolean.
		PreferencesUtil.removeKeys( prefs, USE_BINDING_INIT_KEY );
	}

	//---- useBindingInitMethod ----

	public boolean getUseBindingInitMethod() {
		return useBindingInitMethod;
	}

	void setUseBindingInitMethod( boolean useBindingInitMethod ) {
		this.useBindingInitMethod = useBindingInitMethod;

		PreferencesUtil.putBooleanOrRemove( prefs, USE_BINDING_INIT_KEY,
			useBindingInitMethod, DEFAULT_USE_BINDING_INIT );

		// The field is already set at this point, so a listener that calls getUseBindingInitMethod
		// during the notification sees the new value.
		notifyChanged( KEY, USE_BINDING_INIT_KEY );
	}
}
