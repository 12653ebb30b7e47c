package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Per-project GroupLayout code generation style, persisted under "designer/grouplayout".
 */
public class GroupLayoutSettings
	extends PreferencesBase
{
	public static final Object ownerKey = GroupLayoutSettings.class;

	private static final String PREFS_PATH = "designer/grouplayout";
	private static final String SETTINGS_ENABLED_KEY = "_settingsEnabled";

	// choose by source compatibility
	static final int STYLE_AUTO = 0;

	// always generate Java 6 code
	static final int STYLE_DISABLED = 1;

	// always use the Swing Layout Library
	static final int STYLE_ENABLED = 2;

	private static final String PREF_STYLE_KEY = "grouplayoutstyle";
	static final int DEFAULT_STYLE = STYLE_AUTO;

	public static GroupLayoutSettings forProject( ChainedPreferencesHolder settings ) {
		return getSettings( GroupLayoutSettings.class, ownerKey, PREFS_PATH, SETTINGS_ENABLED_KEY, settings );
	}

	static boolean isEnabled( ChainedPreferencesHolder settings ) {
		return isSettingsEnabled( ownerKey, settings );
	}

	static void setEnabled( boolean enable, ChainedPreferencesHolder settings ) {
		setSettingsEnabled( enable, ownerKey, PREFS_PATH, SETTINGS_ENABLED_KEY, settings );
	}


	private int style;

	private GroupLayoutSettings( Preferences settings ) {
		super( settings );

		style = prefs.getInt( PREF_STYLE_KEY, DEFAULT_STYLE );
	}

	@Override
	protected void remove() {
		PreferencesUtil.removeKeys( prefs, PREF_STYLE_KEY );
	}

	int getStyle() {
		return style;
	}

	void setStyle( int style ) {
		this.style = style;
		// Storing DEFAULT_STYLE removes the key, so only a non-default style is kept in the
		// preferences.
		PreferencesUtil.putIntOrRemove( prefs, PREF_STYLE_KEY, style, DEFAULT_STYLE );
	}

	/**
	 * Returns whether generated code uses the Swing Layout Library, depending on the
	 * currently selected GroupLayout generation style and the source
	 * compatibility of the given context.
	 */
	public boolean usesGroupLayout( FormElement context ) {
		int style = getStyle();

		// Java 6 code
		if( style == STYLE_DISABLED )
			return false;

		// Swing Layout Library
		if( style == STYLE_ENABLED )
			return true;

		// use the Swing Layout Library in projects below Java 6
		return !FormCodeUtils.isVersion6OrLater( context );
	}
}
