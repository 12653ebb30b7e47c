/*
 * Preference-backed settings holding a list of client property entries. The static methods pass
 * the settings key, the "designer" node and the enabled key to PreferencesBase helpers for
 * loading, enabling and listener registration. An instance reads the stored string array into
 * PropertyEntry objects. setClientProperties writes the entries back as strings and notifies
 * listeners only when the array contents changed.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

public class PropertiesViewSettings
	extends PreferencesBase
{
	public static final Object SETTINGS_KEY = PropertiesViewSettings.class;

	private static final String DESIGNER_NODE = "designer";
	private static final String ENABLED_KEY = "_propertiesViewSettingsEnabled";

	public static PropertiesViewSettings load( ChainedPreferencesHolder source ) {
		return loadSettings( PropertiesViewSettings.class,
			SETTINGS_KEY, DESIGNER_NODE, ENABLED_KEY, source );
	}

	public static boolean isEnabled( ChainedPreferencesHolder source ) {
		return isSettingsEnabled( SETTINGS_KEY, source );
	}

	public static void setEnabled( boolean enabled, ChainedPreferencesHolder source ) {
		setSettingsEnabled( enabled, SETTINGS_KEY, DESIGNER_NODE, ENABLED_KEY, source );
	}

	public static void addListener( ObjectChangeListener l ) {
		addSettingsListener( SETTINGS_KEY, l );
	}

	public static void removeListener( ObjectChangeListener l ) {
		removeSettingsListener( SETTINGS_KEY, l );
	}

	//---- instance -----------------------------------------------------------

	private PropertiesViewSettings( Preferences prefs ) {
		super( prefs );

		// Each stored string becomes one PropertyEntry, in stored order.
		String[] clientPropertyNames = PreferencesUtil.getStringArray( preferences, CLIENT_PROPERTIES_PREF_KEY );
		clientProperties = new PropertyEntry[ clientPropertyNames.length ];
		for( int i = 0; i < clientPropertyNames.length; i++ )
			clientProperties[i] = new PropertyEntry( clientPropertyNames[i] );
	}

	@Override
	protected void remove() {
		// Clears the stored list by writing an empty array under the preference key.
		PreferencesUtil.putStringArray( preferences, CLIENT_PROPERTIES_PREF_KEY, new String[0] );
	}

	/**
	 * Property name sent with change events; it differs in case from the key used inside the
	 * preferences node.
	 */
	public static final String CLIENT_PROPERTIES_KEY = "clientProperties";
	private static final String CLIENT_PROPERTIES_PREF_KEY = "clientproperties";

	private PropertyEntry[] clientProperties;

	public PropertyEntry[] getClientProperties() {
		return clientProperties;
	}

	public void setClientProperties( PropertyEntry[] clientProperties ) {
		PropertyEntry[] oldValue = this.clientProperties;

		this.clientProperties = clientProperties;

		// Needs a non-null array with non-null entries, each stored as its toString value. The
		// field is set before the event fires, so listeners read the new array.
		String[] names = new String[ clientProperties.length ];
		for( int i = 0; i < clientProperties.length; i++ )
			names[i] = clientProperties[i].toString();
		PreferencesUtil.putStringArray( preferences, CLIENT_PROPERTIES_PREF_KEY, names );

		// Arrays.equals compares element by element with equals, so setting an equal copy stores
		// it but fires nothing.
		if( !Arrays.equals( oldValue, clientProperties ) )
			fireChanged( SETTINGS_KEY, CLIENT_PROPERTIES_KEY );
	}
}
