package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.util.Objects;
import java.util.prefs.Preferences;

/**
 * Settings for GridBagLayout: the specs of new columns and rows.
 */
class ColumnRowDefaults
	extends PreferencesBase
{
	/**
	 * Key for the enabled flag, the listener list and the change notifications of these settings.
	 */
	public static final Object settingsClass = ColumnRowDefaults.class;

	private static final String prefsNodePath = "designer/gridbaglayout";
	private static final String settingsEnabledKey = "_settingsEnabled";

	private static final String columnSpecKey = "defaultcolumnspec";
	private static final String rowSpecKey = "defaultrowspec";

	/** Fill, no minimum size, no resize weight. */
	static final GridBagSpec DEFAULT_COLUMN_SPEC = GridBagSpec.decodeSpecs( "0" )[0];
	static final GridBagSpec DEFAULT_ROW_SPEC = GridBagSpec.decodeSpecs( "0" )[0];

	private GridBagSpec columnSpec;
	private GridBagSpec rowSpec;

	private ColumnRowDefaults( Preferences preferences ) {
		super( preferences );

		columnSpec = readSpec( columnSpecKey, DEFAULT_COLUMN_SPEC );
		rowSpec = readSpec( rowSpecKey, DEFAULT_ROW_SPEC );
	}

	private GridBagSpec readSpec( String key, GridBagSpec defaultSpec ) {
		try {
			GridBagSpec[] specs = GridBagSpec.decodeSpecs( preferences.get( key, null ) );
			return (specs.length == 1) ? specs[0] : defaultSpec;
		} catch( IllegalArgumentException ex ) {
			return defaultSpec;
		}
	}

	/**
	 * The settings of the context (a form element or project) if it has its own, else the
	 * global settings.
	 */
	static ColumnRowDefaults of( ChainedPreferencesHolder context ) {
		return getInstance( ColumnRowDefaults.class, settingsClass, prefsNodePath, settingsEnabledKey, context );
	}

	static boolean isEnabled( ChainedPreferencesHolder context ) {
		return isSettingEnabled( settingsClass, context );
	}

	static void setEnabled( boolean enabled, ChainedPreferencesHolder context ) {
		setSettingEnabled( enabled, settingsClass, prefsNodePath, settingsEnabledKey, context );
	}

	@Override
	protected void remove() {
		preferences.remove( columnSpecKey );
		preferences.remove( rowSpecKey );
	}

	GridBagSpec getColumnSpec() {
		return columnSpec;
	}

	void setColumnSpec( GridBagSpec columnSpec ) {
		this.columnSpec = columnSpec;
		storeSpec( columnSpecKey, columnSpec, DEFAULT_COLUMN_SPEC );
	}

	GridBagSpec getRowSpec() {
		return rowSpec;
	}

	void setRowSpec( GridBagSpec rowSpec ) {
		this.rowSpec = rowSpec;
		storeSpec( rowSpecKey, rowSpec, DEFAULT_ROW_SPEC );
	}

	/**
	 * Stores the spec (the default is not stored) and notifies the listeners of a change.
	 */
	private void storeSpec( String key, GridBagSpec spec, GridBagSpec defaultSpec ) {
		String old = preferences.get( key, null );
		if( spec.equals( defaultSpec ) )
			preferences.remove( key );
		else
			preferences.put( key, spec.toString() );
		if( !Objects.equals( old, preferences.get( key, null ) ) )
			notifyChanged( settingsClass, key );
	}
}
