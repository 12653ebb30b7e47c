/*
 * Keeps two boolean designer options in a Preferences node, reading both at construction and
 * caching them in fields. Instances come from obtain, keyed by this class and a fixed node path;
 * each setter updates its field and then persists the value through putBooleanOrRemove, and remove
 * deletes both keys.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
	Preferences of the form layout designer.
 */
class FormDesignerPrefs
	extends PreferencesBase
{
	/**
	 * Identity key shared by obtain and the settings-enabled helpers for this preference set.
	 */
	public static final Object CLASS_KEY = FormDesignerPrefs.class;

	private static final String NODE_PATH = "designer/formlayout";
	private static final String JAVA_SETTINGS_FLAG = "_javaSettingsEnabled";

	private static final String GENERATE_CODE_KEY = "generatebuildercode";
	private static final String TRANSPARENT_PANEL_KEY = "transparentbuilderpanel";

	static final boolean DEFAULT_GENERATE_CODE = false;
	static final boolean DEFAULT_TRANSPARENT_PANEL = false;

	static FormDesignerPrefs forPreferences(ChainedPreferencesHolder properties){
		return obtain(FormDesignerPrefs.class, CLASS_KEY, NODE_PATH, JAVA_SETTINGS_FLAG, properties );
	}

	static boolean isJavaSettingsEnabled(ChainedPreferencesHolder properties) {
		return isSettingsEnabled(CLASS_KEY, properties);
	}

	static void setJavaSettingsEnabled(boolean enabled, ChainedPreferencesHolder properties) {
		setSettingsEnabled(enabled, CLASS_KEY, NODE_PATH, JAVA_SETTINGS_FLAG, properties);
	}

	private boolean generateBuilderCode;
	private boolean transparentBuilderPanel;

	private FormDesignerPrefs(Preferences preferences ){
		super( preferences );
		// Keys that are absent read as the defaults, which are false for both options.
		generateBuilderCode = preferences.getBoolean( GENERATE_CODE_KEY, DEFAULT_GENERATE_CODE );
		transparentBuilderPanel = preferences.getBoolean( TRANSPARENT_PANEL_KEY, DEFAULT_TRANSPARENT_PANEL );
	}

	@Override
	protected void remove() {
		PreferencesUtil.removeKeys(preferences, new String[]{
			GENERATE_CODE_KEY,
			TRANSPARENT_PANEL_KEY,
		} );
	}

	boolean isGenerateBuilderCode(){
		return generateBuilderCode;
	}

	/**
	 * The field is set before persisting, so the getter reflects the new value at once.
	 */
	void setGenerateBuilderCode(boolean generateBuilderCode){
		this.generateBuilderCode = generateBuilderCode;
		PreferencesUtil.putBooleanOrRemove(preferences, GENERATE_CODE_KEY, generateBuilderCode, DEFAULT_GENERATE_CODE );
	}

	boolean isTransparentBuilderPanel() {
		return transparentBuilderPanel;
	}

	void setTransparentBuilderPanel(boolean transparentBuilderPanel) {
		this.transparentBuilderPanel = transparentBuilderPanel;
		PreferencesUtil.putBooleanOrRemove(preferences, TRANSPARENT_PANEL_KEY, transparentBuilderPanel, DEFAULT_TRANSPARENT_PANEL);
	}
}
