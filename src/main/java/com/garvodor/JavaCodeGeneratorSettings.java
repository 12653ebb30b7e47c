/*
 * Holds the Java code generator options as one object backed by a Preferences node. get obtains
 * the instance for a ChainedPreferencesHolder from PreferencesBase under the "javacodegenerator"
 * node. The private constructor reads every option once with its default, and each setter updates
 * its field and writes the preference at once. Only setEnabled, setSetComponentNames,
 * setMemberVariableThis and setMemberVariablePrefix notify listeners registered under CLASS_KEY;
 * the other setters change values without notification. A general-enabled flag, handled by
 * hasGeneralSettings and setGeneralEnabled, is kept apart from the option keys.
 */
package com.garvodor;

import java.util.prefs.Preferences;

public class JavaCodeGeneratorSettings
	extends PreferencesBase
{
	//---- static ----

	public static final Object CLASS_KEY = JavaCodeGeneratorSettings.class;

	private static final String PREFS_NODE_NAME = "javacodegenerator";
	/**
	 * Key of the general-enabled flag; it is not among the keys cleared by remove().
	 */
	private static final String GENERAL_ENABLED_KEY = "_generalSettingsEnabled";

	// also used for listener notifications
	static final String PROP_ENABLED = "enabled";
	/**
	 * Public, unlike the other property names, so listeners outside the package can match it.
	 */
	public static final String PROP_SET_COMPONENT_NAMES =  "setComponentNames";
	static final String PROP_MEMBER_VARIABLE_THIS = "memberVariableThis";
	static final String PROP_MEMBER_VARIABLE_PREFIX = "memberVariablePrefix";

	/**
	 * Plain ints; SOURCE_LEVEL_DEFAULT equals DEFAULT_SOURCE_COMPATIBILITY, both 0, so an unset
	 * preference reads as the default level.
	 */
	public static final int SOURCE_LEVEL_DEFAULT = 0;
	public static final int SOURCE_LEVEL_4 = 4;
	public static final int SOURCE_LEVEL_5 = 5;
	public static final int SOURCE_LEVEL_6 = 6;
	public static final int SOURCE_LEVEL_7 = 7;
	public static final int SOURCE_LEVEL_8 = 8;
	public static final int SOURCE_LEVEL_9 = 9;
	public static final int SOURCE_LEVEL_10 = 10;
	public static final int SOURCE_LEVEL_11 = 11;
	public static final int SOURCE_LEVEL_12 = 12;
	public static final int SOURCE_LEVEL_13 = 13;
	public static final int SOURCE_LEVEL_14 = 14;
	public static final int SOURCE_LEVEL_15 = 15;
	public static final int SOURCE_LEVEL_16 = 16;

	/**
	 * Preference keys are all lowercase, unlike the PROP_ names sent to listeners; a key and a
	 * property name coincide only for "enabled".
	 */
	private static final String ENABLED_KEY = "enabled";
	private static final String USE_CODE_FORMATTER_KEY = "usecodeformatter";
	private static final String SOURCE_COMPATIBILITY_KEY = "sourcecompatibility";
	private static final String EXPLICIT_IMPORTS_KEY = "explicitimports";
	private static final String CONTAINER_BLOCKS_KEY = "containerblocks";
	private static final String COMMENTS_KEY = "comments";
	private static final String NON_NLS_TAGS_KEY = "nonnlstags";
	private static final String INTELLIJ_NON_NLS_TAGS_KEY = "intellijnonnlstags";
	private static final String NETBEANS_NON_NLS_TAGS_KEY = "netbeansnonnlstags";
	private static final String SET_COMPONENT_NAMES_KEY = "setcomponentnames";
	private static final String MEMBER_VARIABLE_THIS_KEY = "membervariablethis";
	private static final String MEMBER_VARIABLE_PREFIX_KEY = "membervariableprefix";
	private static final String CLASS_MODIFIERS_KEY = "classmodifiers";
	private static final String NESTED_CLASS_MODIFIERS_KEY = "nestedclassmodifiers";
	private static final String VARIABLE_MODIFIERS_KEY = "variablemodifiers";
	private static final String HANDLER_MODIFIERS_KEY = "handlermodifiers";

	/**
	 * Each default serves twice: as the fallback when reading in the constructor and as the
	 * comparison value handed to PreferencesUtil by the setter.
	 */
	static final boolean DEFAULT_ENABLED = true;
	static final boolean DEFAULT_USE_CODE_FORMATTER = false;
	static final int DEFAULT_SOURCE_COMPATIBILITY = 0;
	static final boolean DEFAULT_EXPLICIT_IMPORTS = false;
	static final boolean DEFAULT_CONTAINER_BLOCKS = true;
	static final boolean DEFAULT_COMMENTS = true;
	static final boolean DEFAULT_NON_NLS_TAGS = false;
	static final boolean DEFAULT_INTELLIJ_NON_NLS_TAGS = false;
	static final boolean DEFAULT_NETBEANS_NON_NLS_TAGS = false;
	static final boolean DEFAULT_SET_COMPONENT_NAMES = false;
	static final boolean DEFAULT_MEMBER_VARIABLE_THIS = false;
	static final int DEFAULT_CLASS_MODIFIERS = 1;
	static final int DEFAULT_NESTED_CLASS_MODIFIERS = 2;
	static final int DEFAULT_VARIABLE_MODIFIERS = 2;
	static final int DEFAULT_HANDLER_MODIFIERS = 2;

	/**
	 * Passes the class, its key, the node name and the general-enabled key to
	 * PreferencesBase.getInstance, which supplies the instance for this holder.
	 */
	public static JavaCodeGeneratorSettings get( ChainedPreferencesHolder holder ) {
		return PreferencesBase.getInstance(
			JavaCodeGeneratorSettings.class, CLASS_KEY,
			PREFS_NODE_NAME, GENERAL_ENABLED_KEY, holder );
	}

	/**
	 * True when PreferencesBase reports this class's settings as enabled for the holder.
	 */
	static boolean hasGeneralSettings( ChainedPreferencesHolder holder ) {
		return PreferencesBase.isSettingEnabled( CLASS_KEY, holder );
	}

	/**
	 * Uses the same node and key as get(), so the flag it writes is the one get() and
	 * hasGeneralSettings consult.
	 */
	static void setGeneralEnabled( boolean value, ChainedPreferencesHolder holder ) {
		PreferencesBase.setSettingEnabled(
			value, CLASS_KEY, PREFS_NODE_NAME, GENERAL_ENABLED_KEY, holder );
	}

	/**
	 * Listeners are registered under CLASS_KEY, not on an instance, and receive the PROP_ names in
	 * their events.
	 */
	public static void addListener( ObjectChangeListener l ) {
		PreferencesBase.addListener( CLASS_KEY, l );
	}

	public static void removeListener( ObjectChangeListener l ) {
		PreferencesBase.removeListener( CLASS_KEY, l );
	}

	//---- instance ----

	private boolean enabled;
	private boolean useCodeFormatter;
	private int sourceCompatibility;
	private boolean explicitImports;
	private boolean containerBlocks;
	private boolean comments;
	private boolean nonNlsTags;
	private boolean intellijNonNlsTags;
	private boolean netBeansNonNlsTags;
	private boolean setComponentNames;
	private boolean memberVariableThis;
	private String memberVariablePrefix;
	private int classModifiers;
	private int nestedClassModifiers;
	private int variableModifiers;
	private int handlerModifiers;

	/**
	 * Values are read only here; later changes reach this object only through its setters.
	 */
	private JavaCodeGeneratorSettings( Preferences prefs ) {
		super( prefs );

		enabled = preferences.getBoolean( ENABLED_KEY, DEFAULT_ENABLED );
		useCodeFormatter = preferences.getBoolean( USE_CODE_FORMATTER_KEY, DEFAULT_USE_CODE_FORMATTER );
		sourceCompatibility = preferences.getInt( SOURCE_COMPATIBILITY_KEY, DEFAULT_SOURCE_COMPATIBILITY );
		explicitImports = preferences.getBoolean( EXPLICIT_IMPORTS_KEY, DEFAULT_EXPLICIT_IMPORTS );
		containerBlocks = preferences.getBoolean( CONTAINER_BLOCKS_KEY, DEFAULT_CONTAINER_BLOCKS );
		comments = preferences.getBoolean( COMMENTS_KEY, DEFAULT_COMMENTS );
		nonNlsTags = preferences.getBoolean( NON_NLS_TAGS_KEY, DEFAULT_NON_NLS_TAGS );
		intellijNonNlsTags = preferences.getBoolean( INTELLIJ_NON_NLS_TAGS_KEY, DEFAULT_INTELLIJ_NON_NLS_TAGS );
		netBeansNonNlsTags = preferences.getBoolean( NETBEANS_NON_NLS_TAGS_KEY, DEFAULT_NETBEANS_NON_NLS_TAGS );
		setComponentNames = preferences.getBoolean( SET_COMPONENT_NAMES_KEY, DEFAULT_SET_COMPONENT_NAMES );
		memberVariableThis = preferences.getBoolean( MEMBER_VARIABLE_THIS_KEY, DEFAULT_MEMBER_VARIABLE_THIS );
		// No default: null when the key is not stored.
		memberVariablePrefix = preferences.get( MEMBER_VARIABLE_PREFIX_KEY, null );
		classModifiers = preferences.getInt( CLASS_MODIFIERS_KEY, DEFAULT_CLASS_MODIFIERS );
		nestedClassModifiers = preferences.getInt( NESTED_CLASS_MODIFIERS_KEY, DEFAULT_NESTED_CLASS_MODIFIERS );
		variableModifiers = preferences.getInt( VARIABLE_MODIFIERS_KEY, DEFAULT_VARIABLE_MODIFIERS );
		handlerModifiers = preferences.getInt( HANDLER_MODIFIERS_KEY, DEFAULT_HANDLER_MODIFIERS );
	}

	@Override
	protected void remove() {
		// Clears exactly the sixteen option keys; GENERAL_ENABLED_KEY stays, and the fields keep
		// their current values.
		PreferencesUtil.removeKeys( preferences,
			ENABLED_KEY, USE_CODE_FORMATTER_KEY, SOURCE_COMPATIBILITY_KEY, EXPLICIT_IMPORTS_KEY,
			CONTAINER_BLOCKS_KEY, COMMENTS_KEY, NON_NLS_TAGS_KEY, INTELLIJ_NON_NLS_TAGS_KEY, NETBEANS_NON_NLS_TAGS_KEY,
			SET_COMPONENT_NAMES_KEY, MEMBER_VARIABLE_THIS_KEY, MEMBER_VARIABLE_PREFIX_KEY,
			CLASS_MODIFIERS_KEY, NESTED_CLASS_MODIFIERS_KEY, VARIABLE_MODIFIERS_KEY, HANDLER_MODIFIERS_KEY );
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled( boolean enabled ) {
		this.enabled = enabled;
		// The default travels with the value, so PreferencesUtil decides between storing and
		// removing the key.
		PreferencesUtil.putBooleanOrRemove( preferences, ENABLED_KEY, enabled, DEFAULT_ENABLED );

		// Sent after the field and preference are updated, so listeners read the new value.
		notifyListeners( CLASS_KEY, PROP_ENABLED );
	}

	boolean isUseCodeFormatter() {
		return useCodeFormatter;
	}

	void setUseCodeFormatter( boolean useCodeFormatter ) {
		this.useCodeFormatter = useCodeFormatter;
		// No notification; observers see the new value only on their next read.
		PreferencesUtil.putBooleanOrRemove( preferences, USE_CODE_FORMATTER_KEY,
			useCodeFormatter, DEFAULT_USE_CODE_FORMATTER );
	}

	int getSourceCompatibility() {
		return sourceCompatibility;
	}

	void setSourceCompatibility( int sourceCompatibility ) {
		this.sourceCompatibility = sourceCompatibility;
		// Any int is stored; nothing checks it against the SOURCE_LEVEL_ constants.
		PreferencesUtil.putIntOrRemove( preferences, SOURCE_COMPATIBILITY_KEY,
			sourceCompatibility, DEFAULT_SOURCE_COMPATIBILITY );
	}

	public boolean isExplicitImports() {
		return explicitImports;
	}

	void setExplicitImports( boolean explicitImports ) {
		this.explicitImports = explicitImports;
		PreferencesUtil.putBooleanOrRemove( preferences, EXPLICIT_IMPORTS_KEY,
			explicitImports, DEFAULT_EXPLICIT_IMPORTS );
	}

	boolean isContainerBlocks() {
		return containerBlocks;
	}

	void setContainerBlocks( boolean containerBlocks ) {
		this.containerBlocks = containerBlocks;
		PreferencesUtil.putBooleanOrRemove( preferences, CONTAINER_BLOCKS_KEY,
			containerBlocks, DEFAULT_CONTAINER_BLOCKS );
	}

	boolean isComments() {
		return comments;
	}

	void setComments( boolean comments ) {
		this.comments = comments;
		PreferencesUtil.putBooleanOrRemove( preferences, COMMENTS_KEY,
			comments, DEFAULT_COMMENTS );
	}

	boolean isNonNlsTags() {
		return nonNlsTags;
	}

	void setNonNlsTags( boolean nonNlsTags ) {
		this.nonNlsTags = nonNlsTags;
		PreferencesUtil.putBooleanOrRemove( preferences, NON_NLS_TAGS_KEY,
			nonNlsTags, DEFAULT_NON_NLS_TAGS );
	}

	boolean isIntellijNonNlsTags() {
		return intellijNonNlsTags;
	}

	void setIntellijNonNlsTags( boolean intellijNonNlsTags ) {
		this.intellijNonNlsTags = intellijNonNlsTags;
		PreferencesUtil.putBooleanOrRemove( preferences, INTELLIJ_NON_NLS_TAGS_KEY,
			intellijNonNlsTags, DEFAULT_INTELLIJ_NON_NLS_TAGS );
	}

	boolean isNetBeansNonNlsTags() {
		return netBeansNonNlsTags;
	}

	void setNetBeansNonNlsTags( boolean netBeansNonNlsTags ) {
		this.netBeansNonNlsTags = netBeansNonNlsTags;
		PreferencesUtil.putBooleanOrRemove( preferences, NETBEANS_NON_NLS_TAGS_KEY,
			netBeansNonNlsTags, DEFAULT_NETBEANS_NON_NLS_TAGS );
	}

	public boolean isSetComponentNames() {
		return setComponentNames;
	}

	void setSetComponentNames( boolean setComponentNames ) {
		this.setComponentNames = setComponentNames;
		PreferencesUtil.putBooleanOrRemove( preferences, SET_COMPONENT_NAMES_KEY,
			setComponentNames, DEFAULT_SET_COMPONENT_NAMES );

		notifyListeners( CLASS_KEY, PROP_SET_COMPONENT_NAMES );
	}

	public boolean isMemberVariableThis() {
		return memberVariableThis;
	}

	void setMemberVariableThis( boolean memberVariableThis ) {
		this.memberVariableThis = memberVariableThis;
		PreferencesUtil.putBooleanOrRemove( preferences, MEMBER_VARIABLE_THIS_KEY,
			memberVariableThis, DEFAULT_MEMBER_VARIABLE_THIS );

		notifyListeners( CLASS_KEY, PROP_MEMBER_VARIABLE_THIS );
	}

	String getMemberVariablePrefix() {
		return memberVariablePrefix;
	}

	void setMemberVariablePrefix( String memberVariablePrefix ) {
		this.memberVariablePrefix = memberVariablePrefix;
		// Default null matches the constructor's read, so an unset prefix and a removed key read
		// the same.
		PreferencesUtil.putStringOrRemove( preferences, MEMBER_VARIABLE_PREFIX_KEY,
			memberVariablePrefix, null );

		notifyListeners( CLASS_KEY, PROP_MEMBER_VARIABLE_PREFIX );
	}

	int getClassModifiers() {
		return classModifiers;
	}

	/**
	 * Stored unchanged; no range check is made on modifier values.
	 */
	void setClassModifiers( int classModifiers ) {
		this.classModifiers = classModifiers;
		PreferencesUtil.putIntOrRemove( preferences, CLASS_MODIFIERS_KEY,
			classModifiers, DEFAULT_CLASS_MODIFIERS );
	}

	int getNestedClassModifiers() {
		return nestedClassModifiers;
	}

	void setNestedClassModifiers( int nestedClassModifiers ) {
		this.nestedClassModifiers = nestedClassModifiers;
		PreferencesUtil.putIntOrRemove( preferences, NESTED_CLASS_MODIFIERS_KEY,
			nestedClassModifiers, DEFAULT_NESTED_CLASS_MODIFIERS );
	}

	int getVariableModifiers() {
		return variableModifiers;
	}

	void setVariableModifiers( int variableModifiers ) {
		this.variableModifiers = variableModifiers;
		PreferencesUtil.putIntOrRemove( preferences, VARIABLE_MODIFIERS_KEY,
			variableModifiers, DEFAULT_VARIABLE_MODIFIERS );
	}

	int getHandlerModifiers() {
		return handlerModifiers;
	}

	void setHandlerModifiers( int handlerModifiers ) {
		this.handlerModifiers = handlerModifiers;
		PreferencesUtil.putIntOrRemove( preferences, HANDLER_MODIFIERS_KEY,
			handlerModifiers, DEFAULT_HANDLER_MODIFIERS );
	}
}
