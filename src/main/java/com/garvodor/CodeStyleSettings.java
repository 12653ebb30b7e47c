package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Preferences for generated code: indent size, tab size, line separator etc.
 */
public class CodeStyleSettings
	extends PreferencesBase
{

public static final Object CLASS_KEY = CodeStyleSettings.class;

private static final String PREF_NODE_NAME = "javacodegenerator";
private static final String CODE_STYLE_ENABLED_KEY = "_" + "codeStyleSettingsEnabled";
private static final String INDENT_SIZE_KEY = "indentsize";
private static final String TAB_SIZE_KEY = "tabsize";
private static final String USE_TAB_CHAR_KEY = "usetabchar";
private static final String LINE_SEPARATOR_KEY = "lineseparator";
private static final String ENCODING_KEY = "encoding";

static final int DEFAULT_INDENT_SIZE = 4;
static final int DEFAULT_TAB_SIZE = 4;
static final boolean DEFAULT_USE_TAB_CHAR = true;

/**
 * Field initializers run after super(node), so prefs is already set when they read it. Missing
 * keys give the defaults.
 */
private int indentSize = prefs.getInt(INDENT_SIZE_KEY, DEFAULT_INDENT_SIZE);
private int tabSize = prefs.getInt(TAB_SIZE_KEY, DEFAULT_TAB_SIZE);
private boolean useTabChar = prefs.getBoolean(USE_TAB_CHAR_KEY, DEFAULT_USE_TAB_CHAR);
/**
 * Read with getEscapedString and written with putEscapedString, so both sides must stay paired.
 * Null means no separator is set.
 */
private String lineSeparator = PreferencesUtil.getEscapedString(prefs, LINE_SEPARATOR_KEY, (String) null);
private String encoding = prefs.get(ENCODING_KEY, null);

public static CodeStyleSettings get( ChainedPreferencesHolder holder ) {

	return getSettings(CodeStyleSettings.class, CLASS_KEY, PREF_NODE_NAME, CODE_STYLE_ENABLED_KEY, holder);
}

static boolean isEnabled( ChainedPreferencesHolder holder ) {

	return isSettingsEnabled(CLASS_KEY, holder);
}

static void setEnabled( boolean enabled, ChainedPreferencesHolder holder ) {

	setSettingsEnabled(enabled, CLASS_KEY, PREF_NODE_NAME, CODE_STYLE_ENABLED_KEY, holder);
}

/**
 * Private; instances are obtained through get().
 */
private CodeStyleSettings( Preferences node ) {

	super(node);
}

@Override
protected void remove() {

	// Clears the five value keys; the enabled key is not among them.
	PreferencesUtil.removeKeys(prefs,
		INDENT_SIZE_KEY, TAB_SIZE_KEY, USE_TAB_CHAR_KEY, LINE_SEPARATOR_KEY, ENCODING_KEY);
}

/**
 * Returns the number of spaces used for one indentation.
 */
public int getIndentSize() {
	return indentSize;
}

/**
 * Sets the number of spaces used for one indentation.
 */
void setIndentSize( int indentSize ) {

	this.indentSize = indentSize;

	// A value equal to the default removes the key rather than storing it, so the default applies
	// again.
	PreferencesUtil.putIntOrRemove(prefs,
		INDENT_SIZE_KEY, indentSize, DEFAULT_INDENT_SIZE);
}

/**
 * Returns the number of spaces that a tab character in code takes.
 */
public int getTabSize() {
	return tabSize;
}

/**
 * Sets the number of spaces that a tab character in code takes.
 */
void setTabSize( int tabSize ) {

	this.tabSize = tabSize;

	PreferencesUtil.putIntOrRemove(prefs,
		TAB_SIZE_KEY, tabSize, DEFAULT_TAB_SIZE);
}

/**
 * Returns whether a tab character is used to indent code instead of spaces.
 */
public boolean isUseTabChar() {
	return useTabChar;
}

/**
 * Sets whether a tab character is used to indent code instead of spaces.
 */
void setUseTabChar( boolean useTabChar ) {

	this.useTabChar = useTabChar;

	PreferencesUtil.putBooleanOrRemove(prefs,
		USE_TAB_CHAR_KEY, useTabChar, DEFAULT_USE_TAB_CHAR);
}

/**
 * Returns the line separator to be used when code is saved, for example
 * "\n", "\r\n", "\r".
 */
public String getLineSeparator() {
	return lineSeparator;
}

/**
 * Sets the line separator to be used when code is saved, for example
 * "\n", "\r\n", "\r".
 */
void setLineSeparator( String lineSeparator ) {

	this.lineSeparator = lineSeparator;

	// Null removes the key, so reading it back gives null again.
	if( lineSeparator != null )
		PreferencesUtil.putEscapedString(prefs,
			LINE_SEPARATOR_KEY, lineSeparator);
	else
		prefs.remove(LINE_SEPARATOR_KEY);
}

/**
 * Returns the encoding to be used when code is saved, for example UTF-8.
 */
public String getEncoding() {
	return encoding;
}

/**
 * Sets the encoding to be used when code is saved, for example UTF-8.
 */
void setEncoding( String encoding ) {

	this.encoding = encoding;

	// A null encoding removes the key.
	PreferencesUtil.putStringOrRemove(prefs,
		ENCODING_KEY, encoding, (String)null);
}

}
