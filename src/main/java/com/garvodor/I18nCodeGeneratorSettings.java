/*
 * Loads and stores the I18n code generation options for a preferences source and notifies
 * listeners keyed by the class object. The init method flag lives in a sibling "javacodegenerator"
 * node, while the bundle and string formats live in the settings node itself, so remove and flush
 * act on both nodes. Each setter updates its field, writes the preference and then fires a change
 * that names its key.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Settings for "I18n code generation" properties.
 */
public class I18nCodeGeneratorSettings
	extends PreferencesBase
{
	/**
	 * The class object serves as the key for loading, for the enabled flag and for listeners.
	 */
	public static final Object settingsKey = I18nCodeGeneratorSettings.class;

	private static final String DESIGNER_KEY = "designer";
	private static final String ENABLED_KEY = "_i18nJavaSettingsEnabled";

	private static final String USE_INIT_METHOD_KEY = "usei18ninitmethod";
	private static final String BUNDLE_FORMAT_KEY = "i18n.javagetbundleformat";
	private static final String STRING_FORMAT_KEY = "i18n.javagetstringformat";

	static final boolean DEFAULT_USE_INIT_METHOD = false;

	/**
	 * Gets the settings for the specified source.
	 *
	 * @return the settings
	 */
	public static I18nCodeGeneratorSettings getInstance( ChainedPreferencesHolder source ) {
		// Delegates to the base class with the designer and enabled keys also used by the enabled
		// methods below.
		return loadSettings( I18nCodeGeneratorSettings.class, settingsKey,
			DESIGNER_KEY, ENABLED_KEY, source );
	}

	/**
	 * Checks whether I18n settings are enabled for the specified source.
	 */
	static boolean isI18nEnabled( ChainedPreferencesHolder source ) {
		return isEnabled( settingsKey, source );
	}

	/**
	 * Enables or disables I18n settings for the specified source.
	 */
	static void setI18nEnabled( boolean enabled, ChainedPreferencesHolder source ) {
		setEnabled( enabled, settingsKey, DESIGNER_KEY, ENABLED_KEY, source );
	}

	public static void addChangeListener( ObjectChangeListener l ) {
		addListener( settingsKey, l );
	}

	public static void removeChangeListener( ObjectChangeListener l ) {
		removeListener( settingsKey, l );
	}


	//--- instance --------------------------------------------------------------

	private boolean useI18nInitMethod;
	private String bundleFormat;
	private String stringFormat;

	private I18nCodeGeneratorSettings( Preferences preferences ) {
		super( preferences );

		// The flag defaults to false, and both formats default to null when nothing is stored.
		this.useI18nInitMethod = getPreferences().getBoolean( USE_INIT_METHOD_KEY, DEFAULT_USE_INIT_METHOD );
		this.bundleFormat = this.preferences.get( BUNDLE_FORMAT_KEY, null );
		this.stringFormat = this.preferences.get( STRING_FORMAT_KEY, null );
	}

	private Preferences getPreferences() {
		// Resolved on each call, relative to the parent of this settings node.
		return preferences.parent().node( "javacodegenerator" );
	}

	@Override
	protected void remove() {
		PreferencesUtil.removeKeys( getPreferences(),
			USE_INIT_METHOD_KEY );

		PreferencesUtil.removeKeys( preferences, new String[] {
			BUNDLE_FORMAT_KEY,
			STRING_FORMAT_KEY } );
	}

	@Override
	public void flush() {
		super.flush();
		try {
			// A failure to flush the sibling node is swallowed, after the base flush has already
			// run.
			getPreferences().flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	public boolean isInitMethod() {
		return useI18nInitMethod;
	}
	void setUseI18nInitMethod( boolean value ) {
		useI18nInitMethod = value;
		// The default is passed along with the value, so the helper can choose between storing and
		// removing the key.
		PreferencesUtil.putBooleanOrRemove( getPreferences(),
			USE_INIT_METHOD_KEY, value, DEFAULT_USE_INIT_METHOD );
		fireChanged( settingsKey, USE_INIT_METHOD_KEY );
	}

	String getBundleGetterFormat() {
		return bundleFormat;
	}
	void setBundleFormat( String bundleFormat ) {
		this.bundleFormat = bundleFormat;
		// Same pattern as the flag, with null as the default.
		PreferencesUtil.putStringOrRemove( preferences, BUNDLE_FORMAT_KEY, bundleFormat, null );
		fireChanged( settingsKey, BUNDLE_FORMAT_KEY );
	}

	String getStringGetterFormat() {
		return stringFormat;
	}
	void setStringFormat( String stringFormat ) {
		this.stringFormat = stringFormat;
		PreferencesUtil.putStringOrRemove( preferences, STRING_FORMAT_KEY, stringFormat, null );
		fireChanged( settingsKey, STRING_FORMAT_KEY );
	}
}
