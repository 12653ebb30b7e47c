/*
 * Holds the MigLayout defaults for layout, column and row constraints, together with a list of
 * custom unit values, all stored in a preferences node. Instances are obtained through getInstance
 * from the shared PreferencesBase registry, which uses settingsClass as the key for enablement and
 * listeners. Setters update the field and write through to preferences immediately. Column and row
 * defaults are parsed lazily and cached until their setter clears the cache. Changing the custom
 * unit values notifies listeners only when the new array differs.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.DimConstraint;

/**
 * Settings for MigLayout container.
 */
class MigLayoutContainerSettings
	extends PreferencesBase
{
	/**
	 * Serves as the key under which PreferencesBase tracks this class's enabled flag and
	 * listeners.
	 */
	public static final Object settingsClass = MigLayoutContainerSettings.class;

	private static final String prefsNodePath = "designer/miglayout";
	private static final String settingsEnabledKey = "_settingsEnabled";

	private static final String defaultLayoutConstraintsKey = "defaultlayoutconstraints";
	private static final String defaultColumnConstraintsKey = "defaultcolumnconstraints";
	private static final String defaultRowConstraintsKey = "defaultrowconstraints";
	static final String customUnitValuesKey = "customunitvalues";

	static final String defaultLayoutValue = "hidemode 3";
	static final String defaultColumnValue = "fill";
	static final String defaultRowValue = "";

	/**
	 * Field initializers run after super( preferences ) returns, so they read the stored strings
	 * or fall back to the built-in defaults.
	 */
	private String defaultLayoutConstraints = preferences.get( defaultLayoutConstraintsKey, defaultLayoutValue );
	private String defaultColumnConstraints = preferences.get( defaultColumnConstraintsKey, defaultColumnValue );
	private String defaultRowConstraints = preferences.get( defaultRowConstraintsKey, defaultRowValue );

	/**
	 * A null value means the current text has not been parsed yet; the matching setter resets it.
	 */
	private DimConstraint parsedColumnConstraints;
	private DimConstraint parsedRowConstraints;

	private CustomUnitValue[] customUnitValues;

	static MigLayoutContainerSettings getInstance( ChainedPreferencesHolder prefsHolder ) {
		return getOrCreate( MigLayoutContainerSettings.class, settingsClass, prefsNodePath, settingsEnabledKey, prefsHolder );
	}

	static boolean isSettingsEnabled( ChainedPreferencesHolder prefsHolder ) {
		return isEnabled( settingsClass, prefsHolder );
	}

	static void setSettingsEnabled( boolean settingsEnabled, ChainedPreferencesHolder prefsHolder ) {
		setEnabled( settingsEnabled, settingsClass, prefsNodePath, settingsEnabledKey, prefsHolder );
	}

	public static void addChangeListener( ObjectChangeListener l ) {
		addListener( settingsClass, l );
	}

	public static void removeChangeListener( ObjectChangeListener l ) {
		removeListener( settingsClass, l );
	}

	private MigLayoutContainerSettings( Preferences preferences ) {
		super( preferences );

		// Each stored string becomes one CustomUnitValue, in stored order.
		String[] customUnitValuesStr = PreferencesUtil.getStringArray( this.preferences, customUnitValuesKey );
		customUnitValues = new CustomUnitValue[customUnitValuesStr.length];
		for( int i = 0; i < customUnitValues.length; i++ )
			customUnitValues[i] = new CustomUnitValue( customUnitValuesStr[i] );
	}

	@Override
	protected void remove() {
		// Removes the three constraint keys but writes an empty array for the custom unit values
		// instead of removing that key.
		PreferencesUtil.removeKeys( preferences, new String[] {
			defaultLayoutConstraintsKey, defaultColumnConstraintsKey, defaultRowConstraintsKey } );

		PreferencesUtil.putStringArray( preferences, customUnitValuesKey, new String[] {} );
	}

	String getDefaultLayoutConstraints() {
		return defaultLayoutConstraints;
	}

	void setDefaultLayoutConstraints( String defaultLayoutConstraints ) {
		this.defaultLayoutConstraints = defaultLayoutConstraints;
		// Layout constraints have no parsed cache to clear; getParsedLayoutConstraints parses on
		// every call.
		PreferencesUtil.putStringOrRemove( preferences, defaultLayoutConstraintsKey, defaultLayoutConstraints, defaultLayoutValue );
	}

	String getDefaultColumnConstraints() {
		return defaultColumnConstraints;
	}

	void setDefaultColumnConstraints( String defaultColumnConstraints ) {
		this.defaultColumnConstraints = defaultColumnConstraints;
		parsedColumnConstraints = null;
		PreferencesUtil.putStringOrRemove( preferences, defaultColumnConstraintsKey, defaultColumnConstraints, defaultColumnValue );
	}

	String getDefaultRowConstraints() {
		return defaultRowConstraints;
	}

	void setDefaultRowConstraints( String defaultRowConstraints ) {
		this.defaultRowConstraints = defaultRowConstraints;
		parsedRowConstraints = null;
		PreferencesUtil.putStringOrRemove( preferences, defaultRowConstraintsKey, defaultRowConstraints, defaultRowValue );
	}

	net.miginfocom.layout.LC getParsedLayoutConstraints() {
		try {
			// Text the parser rejects with IllegalArgumentException yields a fresh default LC, so
			// callers always get an object.
			return ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( defaultLayoutConstraints ) );
		} catch( IllegalArgumentException ex ) {
			return new net.miginfocom.layout.LC();
		}
	}

	DimConstraint getParsedColumnConstraints() {
		if( parsedColumnConstraints == null )
			parsedColumnConstraints = parseConstraint( defaultColumnConstraints, true );
		return parsedColumnConstraints;
	}

	DimConstraint getParsedRowConstraints() {
		if( parsedRowConstraints == null )
			parsedRowConstraints = parseConstraint( defaultRowConstraints, false );
		return parsedRowConstraints;
	}

	/**
	 * Blank text and text the parser rejects both give an empty DimConstraint, so the cached value
	 * is never null.
	 */
	private DimConstraint parseConstraint( String str, boolean isCol ) {
		str = str.trim();
		if( str.isEmpty() )
			return new DimConstraint();

		try {
			return BoundSizeCodec.parseSingleConstraint( str, isCol );
		} catch( IllegalArgumentException ex ) {
			return new DimConstraint();
		}
	}

	CustomUnitValue[] getCustomUnitValues() {
		return customUnitValues;
	}

	void setCustomUnitValues( CustomUnitValue[] customUnitValues ) {
		// The old array is kept so the change check can run after the field and preferences have
		// already been updated.
		CustomUnitValue[] oldCustomUnitValues = this.customUnitValues;
		this.customUnitValues = customUnitValues;

		String[] customUnitValuesStr = new String[customUnitValues.length];
		for( int i = 0; i < customUnitValues.length; i++ )
			customUnitValuesStr[i] = customUnitValues[i].toString();
		// Each value is stored as its toString text, which the constructor later passes back to
		// CustomUnitValue.
		PreferencesUtil.putStringArray( preferences, customUnitValuesKey, customUnitValuesStr );

		// Arrays.equals compares elements with equals; the preferences are written either way, but
		// listeners hear only of a real change.
		if( !Arrays.equals( oldCustomUnitValues, customUnitValues ) )
			notifyChanged( settingsClass, customUnitValuesKey );
	}
}
