/*
 * Stores one optional TableLayout package name in the "designer/tablelayout" preferences node,
 * with the instance for each ChainedPreferencesHolder obtained through PreferencesBase. The value
 * is read once in the constructor and written straight back by the setter, which notifies no
 * listeners.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class TableLayoutSettings
	extends PreferencesBase
{
	//---- static ----

	public static final Object CLASS_KEY = TableLayoutSettings.class;

	private static final String PREFS_NODE_NAME = "designer/tablelayout";
	private static final String ENABLED_KEY = "_settingsEnabled";

	private static final String PROP_TABLELAYOUT_PACKAGE = "tablelayoutpackage";

	public static final String TABLELAYOUT_PACKAGE_DEFAULT = "info.clearthought.layout";

	public static TableLayoutSettings get( ChainedPreferencesHolder holder ) {
		return PreferencesBase.getInstance(
			TableLayoutSettings.class, CLASS_KEY,
			PREFS_NODE_NAME, ENABLED_KEY, holder );
	}

	static boolean hasSettings( ChainedPreferencesHolder holder ) {
		return PreferencesBase.isSettingEnabled( CLASS_KEY, holder );
	}

	static void setSettingsEnabled( boolean value, ChainedPreferencesHolder holder ) {
		PreferencesBase.setSettingEnabled(
			value, CLASS_KEY, PREFS_NODE_NAME, ENABLED_KEY, holder );
	}

	//---- instance ----

	private String tableLayoutPackage;

	private TableLayoutSettings( Preferences prefs ) {
		super( prefs );

		// Null when nothing is stored; TABLELAYOUT_PACKAGE_DEFAULT is not substituted, so callers
		// of getTableLayoutPackage must handle null.
		tableLayoutPackage = preferences.get( PROP_TABLELAYOUT_PACKAGE, null );
	}

	@Override
	protected void remove() {
		// Leaves ENABLED_KEY in place.
		PreferencesUtil.removeKeys( preferences, PROP_TABLELAYOUT_PACKAGE );
	}

	public String getTableLayoutPackage() {
		return tableLayoutPackage;
	}

	public void setTableLayoutPackage( String tableLayoutPackage ) {
		this.tableLayoutPackage = tableLayoutPackage;
		PreferencesUtil.putStringOrRemove( preferences, PROP_TABLELAYOUT_PACKAGE, tableLayoutPackage, null );
	}
}
