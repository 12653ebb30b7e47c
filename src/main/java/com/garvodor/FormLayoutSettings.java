/*
 * Reads the FormLayout designer settings from a Preferences node: the forms library version, six
 * constant sizes, the Intelligap flag, the custom column/row types and four default column and row
 * specs. The constructor must load the custom types first, because the type registry built from
 * them supplies the id map for the codec that then decodes the stored specs. Each setter updates
 * its field and writes the matching preference key in the same call. detectVersion returns the
 * stored version or, if none is stored, probes for forms library classes, and the static methods
 * forward to PreferencesBase helpers with this class's key, path and enabled-flag key.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Settings for FormLayout.
 */
public class FormLayoutSettings
	extends PreferencesBase
{
	/** Unique key for application preferences. */
	public static final Object SETTINGS_KEY = FormLayoutSettings.class;

	//---- keys -------------------------

	private static final String PREFS_PATH = "designer/formlayout";
	/**
	 * Preference key for the enabled flag, passed together with PREFS_PATH to the base-class
	 * helpers in getInstance and setEnabled.
	 */
	private static final String SETTINGS_ENABLED_KEY = "_settingsEnabled";


	/**
	 * Sentinel meaning no forms version is stored; it is the getInt default in the constructor,
	 * and detectVersion only probes classes when formsVersion still equals it.
	 */
	static final int UNSET_VERSION = Integer.MAX_VALUE;
	/**
	 * Version numbers rise from the oldest to the newest library marker that detectVersion probes
	 * for; each is returned for a matching set of classes.
	 */
	static final int VERSION_FORMLAYOUT	   = 10000;
	static final int VERSION_I15D_PANEL	   = 10003;
	static final int VERSION_LAYOUT_MAP	   = 10200;
	static final int VERSION_CC		   = 10300;
	static final int VERSION_ABSTRACT_BUILDER  = 10400;
	static final int VERSION_BUTTON_BAR2	   = 10500;
	public static final int VERSION_FORM_SPECS = 10600;
	static final int VERSION_FORM_SPECS_NEXT   = 10700;
	/**
	 * VERSION_FORM_SPECS_NEXT + 100 gives 10800, which detectVersion returns when FormsSetup is
	 * found and also when no marker class is found at all.
	 */
	static final int VERSION_LATEST		   = VERSION_FORM_SPECS_NEXT + 100;
	static final int VERSION_LATEST_ALT        = VERSION_FORM_SPECS_NEXT + 100;

	private static final String KEY_FORMS_VERSION		  = "formsversion";
	private static final String KEY_DEFAULT_COLUMN_MIN_SIZE	  = "defaultcolumnminsize";
	private static final String KEY_DEFAULT_COLUMN_MAX_SIZE	  = "defaultcolumnmaxsize";
	private static final String KEY_DEFAULT_ROW_MIN_SIZE	  = "defaultrowminsize";
	private static final String KEY_DEFAULT_ROW_MAX_SIZE	  = "defaultrowmaxsize";
	private static final String KEY_MINIMUM_COLUMN_SIZE	  = "minimumcolumnsize";
	private static final String KEY_MINIMUM_ROW_SIZE	  = "minimumrowsize";
	private static final String KEY_INTELLIGAP_ENABLED	  = "intelligapenabled";
	private static final String KEY_DEFAULT_COLUMN_SPEC	  = "defaultcolumnspec";
	private static final String KEY_DEFAULT_GAP_COLUMN_SPEC	  = "defaultgapcolumnspec";
	private static final String KEY_DEFAULT_ROW_SPEC	  = "defaultrowspec";
	private static final String KEY_DEFAULT_GAP_ROW_SPEC	  = "defaultgaprowspec";
	private static final String KEY_CUSTOM_TYPES		  = "customtypes";

	static final int UNSET_MIN_VERSION		  = Integer.MAX_VALUE;

	private final static String DEFAULT_COLUMN_SPEC_VALUE	  = "default";
	private final static String DEFAULT_GAP_COLUMN_SPEC_VALUE = "labelcompgap";

	private final static String DEFAULT_ROW_SPEC_VALUE	  = "default";
	private final static String DEFAULT_GAP_ROW_SPEC_VALUE	  = "linegap";

	/**
	 * Built-in FormSpecs instances, shared rather than copied, so that code comparing specs by
	 * identity can recognize them.
	 */
	static final ColumnSpec DEFAULT_COLUMN	   = FormSpecs.DEFAULT_COLSPEC;
	static final ColumnSpec LABEL_GAP_COLUMN   = FormSpecs.LABEL_COMPONENT_GAP_COLSPEC;
	static final RowSpec DEFAULT_ROW	   = FormSpecs.DEFAULT_ROWSPEC;
	static final RowSpec LINE_GAP_ROW	   = FormSpecs.LINE_GAP_ROWSPEC;

	/**
	 * Used both as the default when reading the flag and as the default passed to
	 * putBooleanOrRemove in setIntelligapEnabled, so the two stay in step.
	 */
	static final boolean INTELLIGAP_DEFAULT	= true;


	//---- instance fields --------------

	private int formsVersion;

	private final ConstantSize defaultColumnMinSize;
	private final ConstantSize defaultColumnMaxSize;
	private final ConstantSize defaultRowMinSize;
	private final ConstantSize defaultRowMaxSize;
	private final ConstantSize minimumColumnSize;
	private final ConstantSize minimumRowSize;
	private boolean intelligapEnabled;

	private ColumnSpec defaultColumnSpec;
	private ColumnSpec defaultGapColumnSpec;
	private RowSpec defaultRowSpec;
	private RowSpec defaultGapRowSpec;

	private CustomType[] customTypes;
	private final ColumnRowTypeRegistry typeRegistry;
	private final SpecCodec formsCodec;


	public static FormLayoutSettings getInstance(ChainedPreferencesHolder prefsHolder) {
		return getSettings(FormLayoutSettings.class, SETTINGS_KEY, PREFS_PATH, SETTINGS_ENABLED_KEY, prefsHolder);
	}

	static boolean isEnabled(ChainedPreferencesHolder prefsHolder) {
		return isSettingsEnabled(SETTINGS_KEY, prefsHolder);
	}

	static void setEnabled(boolean enabled, ChainedPreferencesHolder prefsHolder) {
		setSettingsEnabled(enabled, SETTINGS_KEY, PREFS_PATH, SETTINGS_ENABLED_KEY, prefsHolder);
	}

	static void addListener( ObjectChangeListener listener ) {
		addSettingsListener(SETTINGS_KEY, listener);
	}

	static void removeListener( ObjectChangeListener listener ) {
		removeSettingsListener(SETTINGS_KEY, listener);
	}


	/**
	 * Field order matters: customTypes, then typeRegistry, then formsCodec, must all exist before
	 * getColumnSpec and getRowSpec run, since those decode through formsCodec.
	 */
	private FormLayoutSettings(Preferences prefs) {
		super(prefs);

		// remember forms version
		formsVersion = preferences.getInt(KEY_FORMS_VERSION, UNSET_VERSION);

		// remember sizes
		defaultColumnMinSize = getConstantSize(preferences, KEY_DEFAULT_COLUMN_MIN_SIZE, Sizes.dluX(50), true);
		// Column sizes are read with horizontal=true and row sizes with false, so a stored size
		// string is parsed in the matching axis; the defaults use dluX for columns and dluY for
		// rows in the same way.
		defaultColumnMaxSize = getConstantSize(preferences, KEY_DEFAULT_COLUMN_MAX_SIZE, Sizes.dluX(200), true);
		defaultRowMinSize    = getConstantSize(preferences, KEY_DEFAULT_ROW_MIN_SIZE, Sizes.dluY(12), false);
		defaultRowMaxSize    = getConstantSize(preferences, KEY_DEFAULT_ROW_MAX_SIZE, Sizes.dluY(100), false);
		minimumColumnSize    = getConstantSize(preferences, KEY_MINIMUM_COLUMN_SIZE, Sizes.dluX(13), true);
		minimumRowSize       = getConstantSize(preferences, KEY_MINIMUM_ROW_SIZE, Sizes.dluY(13), false);

		// remember Intelligap setting
		intelligapEnabled = preferences.getBoolean(KEY_INTELLIGAP_ENABLED, INTELLIGAP_DEFAULT);

		// remember custom types and create type registry and corresponding encoder
		String[] encodedTypes = PreferencesUtil.getStringArray(preferences, KEY_CUSTOM_TYPES);
		// One CustomType is built per stored string, in the stored order; setCustomTypes writes
		// them back through toString in that same order.
		customTypes = new CustomType[encodedTypes.length];
		for(int i = 0; i < encodedTypes.length; i++ )
			customTypes[i] = new CustomType(encodedTypes[i]);

		// The registry is built from the loaded custom types, and the codec takes the registry's
		// id map, so the specs decoded below can refer to custom types.
		typeRegistry = new ColumnRowTypeRegistry(customTypes);
		formsCodec = new SpecCodec(typeRegistry.getIdMap());

		// remember default column and row specs
		defaultColumnSpec	= builtInSpec(getColumnSpec(KEY_DEFAULT_COLUMN_SPEC, DEFAULT_COLUMN_SPEC_VALUE), ColumnRowTypeRegistry.defaultColumns);
		// Gap specs are decoded as is and not mapped to built-in instances, unlike the default
		// column and row specs.
		defaultGapColumnSpec	= getColumnSpec(KEY_DEFAULT_GAP_COLUMN_SPEC, DEFAULT_GAP_COLUMN_SPEC_VALUE);
		// builtInSpec swaps a decoded "default" row spec for the shared built-in instance from
		// ColumnRowTypeRegistry.defaultRows, so an identity comparison finds it in that list.
		defaultRowSpec		= builtInSpec(getRowSpec(KEY_DEFAULT_ROW_SPEC, DEFAULT_ROW_SPEC_VALUE), ColumnRowTypeRegistry.defaultRows);
		defaultGapRowSpec	= getRowSpec(KEY_DEFAULT_GAP_ROW_SPEC, DEFAULT_GAP_ROW_SPEC_VALUE);
	}

	private static ConstantSize getConstantSize(Preferences preferences, String key, ConstantSize defaultValue,
		 boolean horizontal)
	{
		// A null value means the key is absent, so the given default is used; any stored string is
		// parsed by Sizes.constant on the given axis.
		String value = preferences.get(key, null);
		return (value != null) ? Sizes.constant(value, horizontal) : defaultValue;
	}

	private ColumnSpec getColumnSpec(String key, String def) {
		try {
			// The stored value, or def when the key is absent, is decoded; if decoding throws
			// IllegalArgumentException, def itself is decoded instead, and an exception from
			// decoding def would still propagate.
			return formsCodec.decodeColumnSpec(preferences.get(key, def));
		} catch(IllegalArgumentException ex) {
			return formsCodec.decodeColumnSpec(def);
		}
	}

	/**
	 * The built-in spec ("default", "preferred", ...) that the decoded spec encodes as, else the
	 * decoded spec; decoding makes a new instance, but the page's lists hold the built-in ones.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends FormSpec> T builtInSpec(T spec, ChoiceItem[] builtIns) {
		// Matches by encoded string, not by identity, and the first match in builtIns wins; for
		// example, a stored "default" decodes to a fresh spec whose encoding equals that of the
		// built-in default column, so the built-in instance is returned.
		for(ChoiceItem item : builtIns) {
			if(item.getFormSpec().encode().equals(spec.encode()))
				return (T) item.getFormSpec();
		}
		// No built-in has the same encoding, so the freshly decoded spec is kept.
		return spec;
	}

	private RowSpec getRowSpec(String key, String def) {
		try {
			return formsCodec.decodeRowSpec(preferences.get(key, def));
		} catch(IllegalArgumentException ex) {
			// Same fallback as getColumnSpec: an unparsable stored row spec falls back to decoding
			// def.
			return formsCodec.decodeRowSpec(def);
		}
	}


	@Override
	protected void remove() {
		// Deletes every scalar key but writes an empty array for the custom types instead of
		// removing that key; this object's fields keep their current values.
		PreferencesUtil.removeKeys(preferences, KEY_FORMS_VERSION,
			KEY_DEFAULT_COLUMN_MIN_SIZE, KEY_DEFAULT_COLUMN_MAX_SIZE,
			KEY_DEFAULT_ROW_MIN_SIZE, KEY_DEFAULT_ROW_MAX_SIZE,
			KEY_MINIMUM_COLUMN_SIZE, KEY_MINIMUM_ROW_SIZE,
			KEY_INTELLIGAP_ENABLED,
			KEY_DEFAULT_COLUMN_SPEC, KEY_DEFAULT_GAP_COLUMN_SPEC,
			KEY_DEFAULT_ROW_SPEC, KEY_DEFAULT_GAP_ROW_SPEC);
		PreferencesUtil.putStringArray(preferences, KEY_CUSTOM_TYPES, new String[0]);
	}


	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the version of the forms library that is used in the project
	 * (can be {@link #UNSET_VERSION}).
	 *
	 * @return version number, can be {@link #UNSET_VERSION}
	 */
	int getFormsVersion() {
		return formsVersion;
	}

	/**
	 * @param formsVersion Version of the forms library that is used in
	 *	 the project (can be {@link #UNSET_VERSION}).
	 */
	void setFormsVersion(int formsVersion) {
		this.formsVersion = formsVersion;
		// UNSET_VERSION is passed as the default value, the same one the constructor gives to
		// getInt, so writing the sentinel leaves the setting reading back as unset.
		PreferencesUtil.putIntOrRemove(preferences, KEY_FORMS_VERSION, formsVersion, UNSET_VERSION);
	}

	public int detectVersion(BeanInfoResolver p) {
		// An explicitly stored version always wins over class probing.
		if(formsVersion != UNSET_VERSION)
			return formsVersion;

		// detect the version from the forms library classes that are available
		if(p.isClassAvailable("com/jgoodies/forms/FormsSetup.class"))
			return VERSION_LATEST;
		// FormSpecs without ButtonBarBuilder2 marks the newer library; FormSpecs with
		// ButtonBarBuilder2 falls through to VERSION_FORM_SPECS on the next check, so the order of
		// these two tests matters.
		if(p.isClassAvailable("com/jgoodies/forms/layout/FormSpecs.class") &&
			!p.isClassAvailable("com/jgoodies/forms/builder/ButtonBarBuilder2.class")) {
			return VERSION_FORM_SPECS_NEXT;
		}
		if(p.isClassAvailable("com/jgoodies/forms/layout/FormSpecs.class"))
			return VERSION_FORM_SPECS;
		// ButtonBarBuilder2 is treated as the marker only when ButtonBarBuilder is absent; if both
		// are present, probing continues to the older markers.
		if(p.isClassAvailable("com/jgoodies/forms/builder/ButtonBarBuilder2.class") &&
			!p.isClassAvailable("com/jgoodies/forms/builder/ButtonBarBuilder.class"))
			return VERSION_BUTTON_BAR2;
		if(p.isClassAvailable("com/jgoodies/forms/builder/AbstractBuilder.class"))
			return VERSION_ABSTRACT_BUILDER;
		if(p.isClassAvailable("com/jgoodies/forms/factories/CC.class"))
			return VERSION_CC;
		if(p.isClassAvailable("com/jgoodies/forms/layout/LayoutMap.class"))
			return VERSION_LAYOUT_MAP;
		if(p.isClassAvailable("com/jgoodies/forms/builder/I15dPanelBuilder.class"))
			return VERSION_I15D_PANEL;
		if(p.isClassAvailable("com/jgoodies/forms/layout/FormLayout.class"))
			return VERSION_FORMLAYOUT;

		// Use highest/latest version as default
		return VERSION_LATEST;
	}

	//-----------------------------------------------------------------------------------------------------------------

	ConstantSize getDefaultColumnMinSize() {
		return defaultColumnMinSize;
	}

	ConstantSize getDefaultColumnMaxSize() {
		return defaultColumnMaxSize;
	}

	ConstantSize getDefaultRowMinSize() {
		return defaultRowMinSize;
	}

	ConstantSize getDefaultRowMaxSize() {
		return defaultRowMaxSize;
	}

	ConstantSize getMinimumColumnSize() {
		return minimumColumnSize;
	}

	ConstantSize getMinimumRowSize() {
		return minimumRowSize;
	}

	boolean isIntelligapEnabled() {
		return intelligapEnabled;
	}

	/**
	 * @param intelligapEnabled true to indicate Intelligap should be used
	 */
	void setIntelligapEnabled(boolean intelligapEnabled) {
		this.intelligapEnabled = intelligapEnabled;
		// The field is set first and then persisted with INTELLIGAP_DEFAULT as the default.
		PreferencesUtil.putBooleanOrRemove(preferences, KEY_INTELLIGAP_ENABLED, intelligapEnabled, INTELLIGAP_DEFAULT);
	}

	ColumnSpec getDefaultColumnSpec() {
		return defaultColumnSpec;
	}

	void setDefaultColumnSpec(ColumnSpec defaultColumnSpec) {
		this.defaultColumnSpec = defaultColumnSpec;
		// The spec is encoded by the same formsCodec that decodes this key in the constructor,
		// with DEFAULT_COLUMN_SPEC_VALUE given as the default string.
		PreferencesUtil.putStringOrRemove(preferences, KEY_DEFAULT_COLUMN_SPEC, formsCodec.encodeColumnSpec( defaultColumnSpec ), DEFAULT_COLUMN_SPEC_VALUE);
	}

	ColumnSpec getDefaultGapColumnSpec() {
		return defaultGapColumnSpec;
	}

	void setDefaultGapColumnSpec(ColumnSpec defaultGapColumnSpec) {
		this.defaultGapColumnSpec = defaultGapColumnSpec;
		PreferencesUtil.putStringOrRemove(preferences, KEY_DEFAULT_GAP_COLUMN_SPEC, formsCodec.encodeColumnSpec( defaultGapColumnSpec ), DEFAULT_GAP_COLUMN_SPEC_VALUE);
	}

	RowSpec getDefaultRowSpec() {
		return defaultRowSpec;
	}

	void setDefaultRowSpec(RowSpec defaultRowSpec) {
		this.defaultRowSpec = defaultRowSpec;
		PreferencesUtil.putStringOrRemove(preferences, KEY_DEFAULT_ROW_SPEC, formsCodec.encodeRowSpec( defaultRowSpec ), DEFAULT_ROW_SPEC_VALUE);
	}

	RowSpec getDefaultGapRowSpec() {
		return defaultGapRowSpec;
	}

	void setDefaultGapRowSpec(RowSpec defaultGapRowSpec) {
		this.defaultGapRowSpec = defaultGapRowSpec;
		PreferencesUtil.putStringOrRemove(preferences, KEY_DEFAULT_GAP_ROW_SPEC, formsCodec.encodeRowSpec( defaultGapRowSpec ), DEFAULT_GAP_ROW_SPEC_VALUE);
	}

	/**
	 * Returns the stored array itself, not a copy, so changes to its elements are seen by this
	 * object.
	 */
	CustomType[] getCustomTypes() {
		return customTypes;
	}

	void setCustomTypes(CustomType[] customTypes) {
		// The previous array is kept so replaceSpecs can map the specs of the old types to the new
		// ones.
		CustomType[] oldCustomTypes = this.customTypes;
		this.customTypes = customTypes;

		// store custom types in preferences
		String[] encodedTypes = new String[customTypes.length];
		for(int i = 0; i < customTypes.length; i++ )
			encodedTypes[i] = customTypes[i].toString();

		// The old encoded strings must be read before putStringArray overwrites them, or the
		// comparison below would compare the new strings against themselves.
		String[] oldEncodedTypes = PreferencesUtil.getStringArray(preferences, KEY_CUSTOM_TYPES);
		PreferencesUtil.putStringArray(preferences, KEY_CUSTOM_TYPES, encodedTypes);

		// replace specs in registry
		if(!Arrays.equals(oldEncodedTypes, encodedTypes))
			typeRegistry.replaceSpecs(oldCustomTypes, customTypes);
	}

	ColumnRowTypeRegistry getTypeRegistry() {
		return typeRegistry;
	}

	SpecCodec getFormsCodec() {
		return formsCodec;
	}
}
