/*
 * Holds the I18n externalization options, each backed by one key in a Preferences node. Every
 * option is read into a field when the instance is built, falling back to its DEFAULT_ constant;
 * getters return that cached field, and setters update the field and then write the preferences.
 * Instances come from getInstance, and a separate enabled flag is kept with isEnabled/setEnabled.
 * The externalize-excludes array also feeds a lazily built HashSet that isExcludedMember and
 * matchesExclude query, walking up the superclass chain.
 */
package com.garvodor;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.prefs.Preferences;

/**
 * Settings for externalizing I18n strings.
 */
class I18nSettings
	extends PreferencesBase
{
	/**
	 * The class object itself serves as the lookup key, shared by getInstance, isEnabled and
	 * setEnabled.
	 */
	public static final Object SETTINGS_KEY = I18nSettings.class;

	private static final String PREFS_NODE_NAME = "designer";
	private static final String ENABLED_KEY = "_i18nSettingsEnabled";

	/**
	 * Allowed values of insertAtPolicy; append is the default.
	 */
	static final int POLICY_APPEND = 0;
	static final int POLICY_INSERT = 1;

	private static final String KEY_RENAME_KEYS_ON_RENAME = "i18n.renamekeysonrename";
	private static final String KEY_COPY_MESSAGES_ON_COPY = "i18n.copymessagesoncopy";
	private static final String KEY_DELETE_MESSAGES_ON_DELETE = "i18n.deletemessagesondelete";
	private static final String KEY_DELETE_MESSAGES_ON_INTERNALIZE = "i18n.deletemessagesoninternalize";
	private static final String KEY_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL = "i18n.deletemessagesonlyifkeyprefixisequal";
	private static final String KEY_INSERT_AT_POLICY = "i18n.insertatpolicy";
	private static final String KEY_KEY_FORMAT = "i18n.keyformat";
	private static final String KEY_KEY_SEPARATOR = "i18n.keyseparator";
	private static final String KEY_PROPERTIES_ENCODING = "i18n.propertiesencoding";
	private static final String KEY_PROPERTIES_TEMPLATE = "i18n.propertiestemplate";
	private static final String KEY_EXTERNALIZE_EXCLUDES = "i18n.externalizeexcludes";

	static final boolean DEFAULT_RENAME_KEYS_ON_RENAME = true;
	static final boolean DEFAULT_COPY_MESSAGES_ON_COPY = true;
	static final boolean DEFAULT_DELETE_MESSAGES_ON_DELETE = true;
	static final boolean DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE = true;
	static final boolean DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL = true;
	static final int DEFAULT_INSERT_AT_POLICY = POLICY_APPEND;
	static final String DEFAULT_KEY_FORMAT = "${componentName}${sep}${propertyName}";
	static final String DEFAULT_KEY_SEPARATOR = ".";
	/**
	 * UTF-8 when running on Java 9 or later, ISO-8859-1 otherwise.
	 */
	static final String DEFAULT_PROPERTIES_ENCODING =
		VersionUtil.JAVA_9_OR_LATER ? StandardCharsets.UTF_8.name() : StandardCharsets.ISO_8859_1.name();
	/**
	 * Header text whose ${date} placeholder is left for the code that writes properties files.
	 */
	static final String DEFAULT_PROPERTIES_TEMPLATE =
		"#\n# Created by JFormDesigner on ${date}\n#\n\n";

	static I18nSettings getInstance( ChainedPreferencesHolder ps ) {
		return lookupInstance( I18nSettings.class, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_KEY, ps );
	}

	static boolean isEnabled( ChainedPreferencesHolder ps ) {
		return getFlag( SETTINGS_KEY, ps );
	}

	static void setEnabled( boolean enabled, ChainedPreferencesHolder ps ) {
		setFlag( enabled, SETTINGS_KEY, PREFS_NODE_NAME, ENABLED_KEY, ps );
	}

	/**
	 * Private, so instances are only created through the lookupInstance call in getInstance.
	 */
	private I18nSettings( Preferences prefs ) {
		super( prefs );
	}

	@Override
	protected void remove() {
		PreferencesUtil.removeKeys( preferences,
			KEY_RENAME_KEYS_ON_RENAME,
			KEY_COPY_MESSAGES_ON_COPY,
			KEY_DELETE_MESSAGES_ON_DELETE,
			KEY_DELETE_MESSAGES_ON_INTERNALIZE,
			KEY_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL,
			KEY_INSERT_AT_POLICY,
			KEY_KEY_FORMAT,
			KEY_KEY_SEPARATOR,
			KEY_PROPERTIES_ENCODING,
			KEY_PROPERTIES_TEMPLATE );

		// Unlike the other options, the excludes are not removed but overwritten with an empty
		// array, so reading them back gives no excludes.
		PreferencesUtil.putStringArray( preferences, KEY_EXTERNALIZE_EXCLUDES, new String[0] );
	}

	/**
	 * Instance field initializers run only after super(prefs) returns, so preferences is already
	 * set when each of these fields reads its stored value or default.
	 */
	private boolean renameKeysOnRename =
		preferences.getBoolean( KEY_RENAME_KEYS_ON_RENAME,
			DEFAULT_RENAME_KEYS_ON_RENAME );

	boolean getRenameKeysOnRename() {
		return renameKeysOnRename;
	}

	void setRenameKeysOnRename( boolean renameKeysOnRename ) {
		this.renameKeysOnRename = renameKeysOnRename;
		// Every setter passes its DEFAULT_ constant to the PreferencesUtil helper along with the
		// new value.
		PreferencesUtil.putBooleanOrRemove( preferences, KEY_RENAME_KEYS_ON_RENAME, renameKeysOnRename, DEFAULT_RENAME_KEYS_ON_RENAME );
	}

	private boolean copyMessagesOnCopy =
		preferences.getBoolean( KEY_COPY_MESSAGES_ON_COPY,
			DEFAULT_COPY_MESSAGES_ON_COPY );

	boolean getCopyMessagesOnCopy() {
		return copyMessagesOnCopy;
	}

	void setCopyMessagesOnCopy( boolean copyMessagesOnCopy ) {
		this.copyMessagesOnCopy = copyMessagesOnCopy;
		PreferencesUtil.putBooleanOrRemove( preferences, KEY_COPY_MESSAGES_ON_COPY, copyMessagesOnCopy, DEFAULT_COPY_MESSAGES_ON_COPY );
	}

	private boolean deleteMessagesOnDelete =
		preferences.getBoolean( KEY_DELETE_MESSAGES_ON_DELETE,
			DEFAULT_DELETE_MESSAGES_ON_DELETE );

	boolean getDeleteMessagesOnDelete() {
		return deleteMessagesOnDelete;
	}

	void setDeleteMessagesOnDelete( boolean deleteMessagesOnDelete ) {
		this.deleteMessagesOnDelete = deleteMessagesOnDelete;
		PreferencesUtil.putBooleanOrRemove( preferences, KEY_DELETE_MESSAGES_ON_DELETE, deleteMessagesOnDelete, DEFAULT_DELETE_MESSAGES_ON_DELETE );
	}

	private boolean deleteMessagesOnInternalize =
		preferences.getBoolean( KEY_DELETE_MESSAGES_ON_INTERNALIZE,
			DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE );

	boolean getDeleteMessagesOnInternalize() {
		return deleteMessagesOnInternalize;
	}

	void setDeleteMessagesOnInternalize( boolean deleteMessagesOnInternalize ) {
		this.deleteMessagesOnInternalize = deleteMessagesOnInternalize;
		PreferencesUtil.putBooleanOrRemove( preferences, KEY_DELETE_MESSAGES_ON_INTERNALIZE, deleteMessagesOnInternalize, DEFAULT_DELETE_MESSAGES_ON_INTERNALIZE );
	}

	private boolean deleteOnlyIfKeyPrefixIsEqual =
		preferences.getBoolean( KEY_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL,
			DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL );

	boolean getDeleteOnlyIfKeyPrefixIsEqual() {
		return deleteOnlyIfKeyPrefixIsEqual;
	}

	void setDeleteOnlyIfKeyPrefixIsEqual( boolean deleteOnlyIfKeyPrefixIsEqual ) {
		this.deleteOnlyIfKeyPrefixIsEqual = deleteOnlyIfKeyPrefixIsEqual;
		PreferencesUtil.putBooleanOrRemove( preferences, KEY_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL, deleteOnlyIfKeyPrefixIsEqual, DEFAULT_DELETE_ONLY_IF_KEY_PREFIX_IS_EQUAL );
	}

	private int insertAtPolicy =
		preferences.getInt( KEY_INSERT_AT_POLICY,
			DEFAULT_INSERT_AT_POLICY );

	int getInsertAtPolicy() {
		return insertAtPolicy;
	}

	void setInsertAtPolicy( int insertAtPolicy ) {
		this.insertAtPolicy = insertAtPolicy;
		PreferencesUtil.putIntOrRemove( preferences, KEY_INSERT_AT_POLICY, insertAtPolicy, DEFAULT_INSERT_AT_POLICY );
	}

	private String keyFormat =
		preferences.get( KEY_KEY_FORMAT,
			DEFAULT_KEY_FORMAT );

	String getKeyFormat() {
		return keyFormat;
	}

	void setKeyFormat( String keyFormat ) {
		this.keyFormat = keyFormat;
		PreferencesUtil.putStringOrRemove( preferences, KEY_KEY_FORMAT, keyFormat, DEFAULT_KEY_FORMAT );
	}

	private String keySeparator =
		preferences.get( KEY_KEY_SEPARATOR,
			DEFAULT_KEY_SEPARATOR );

	String getKeySeparator() {
		return keySeparator;
	}

	void setKeySeparator( String keySeparator ) {
		this.keySeparator = keySeparator;
		PreferencesUtil.putStringOrRemove( preferences, KEY_KEY_SEPARATOR, keySeparator, DEFAULT_KEY_SEPARATOR );
	}

	private String propertiesEncoding =
		preferences.get( KEY_PROPERTIES_ENCODING,
			DEFAULT_PROPERTIES_ENCODING );

	String getPropertiesEncoding() {
		return propertiesEncoding;
	}

	void setPropertiesEncoding( String encoding ) {
		propertiesEncoding = encoding;
		// Unlike the other setters, this always stores the value, even when it equals the default.
		preferences.put( KEY_PROPERTIES_ENCODING, encoding );
	}

	/**
	 * Read through getEscapedString so it matches the putEscapedString call in
	 * setPropertiesTemplate.
	 */
	private String propertiesTemplate =
		PreferencesUtil.getEscapedString( preferences, KEY_PROPERTIES_TEMPLATE,
			DEFAULT_PROPERTIES_TEMPLATE );

	String getPropertiesTemplate() {
		return propertiesTemplate;
	}

	void setPropertiesTemplate( String propertiesTemplate ) {
		this.propertiesTemplate = propertiesTemplate;
		// A template equal to the default has its key removed, so later reads fall back to
		// DEFAULT_PROPERTIES_TEMPLATE.
		if( !DEFAULT_PROPERTIES_TEMPLATE.equals( propertiesTemplate ) )
			PreferencesUtil.putEscapedString( preferences, KEY_PROPERTIES_TEMPLATE, propertiesTemplate );
		else
			preferences.remove( KEY_PROPERTIES_TEMPLATE );
	}

	private String[] externalizeExcludes =
		PreferencesUtil.getStringArray( preferences, KEY_EXTERNALIZE_EXCLUDES );

	String[] getExternalizeExcludes() {
		return externalizeExcludes;
	}

	void setExternalizeExcludes( String[] externalizeExcludes ) {
		this.externalizeExcludes = externalizeExcludes;
		// Dropping the cache makes the next matchesExclude call rebuild it from the new array.
		excludeSet = null;
		PreferencesUtil.putStringArray( preferences, KEY_EXTERNALIZE_EXCLUDES, externalizeExcludes );
	}

	/**
	 * Lazily built from externalizeExcludes and later extended with results inherited from
	 * superclasses; null means not built yet.
	 */
	private HashSet<String> excludeSet = null;

	/**
	 * Checks the class itself and then each superclass in turn, returning false once the chain
	 * runs out past Object. For example, with B extending A and the exclude "A#setText(String)", B
	 * gives no direct match, the recursion matches A, and "B#setText(String)" is added to the
	 * cache so the next lookup for B hits at once.
	 */
	boolean isExcludedMember( Class<?> cls, String memberAndSignature ) {
		if( cls == null )
			return false;

		String clsName = cls.getName();

		// test whether the class is excluded for the given member or
		// whether the member is excluded for all classes
		if( matchesExclude( clsName, memberAndSignature ) )
			return true;

		// excludeSet is never null here because matchesExclude just built it for this class.
		if( isExcludedMember( cls.getSuperclass(), memberAndSignature ) ) {
			// cache this return value in the exclude set
			excludeSet.add( clsName + "#" + memberAndSignature );
			return true;
		}

		return false;
	}

	boolean matchesExclude( String cls, String memberAndSignature ) {
		// Entries are either a bare member signature, excluding it for every class, or
		// "className#member", excluding it for one class only.
		if( excludeSet == null ) {
			excludeSet = new HashSet<>();
			for( String exclude : externalizeExcludes )
				excludeSet.add( exclude );
		}

		if( excludeSet.contains( memberAndSignature ) )
			return true;

		return excludeSet.contains( cls + "#" + memberAndSignature );
	}
}
