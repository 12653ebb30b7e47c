/*
 * String keys naming preference pages, all built on the "ui.preferences" root. Most add a single
 * flat segment such as "javalayout"; the Java templates key is the only one that nests under
 * another key.
 */
package com.garvodor;

/**
 * Keys of the preference pages.
 */
public class PreferencePageKeys {

  /**
   * Root key; every other constant here begins with this string followed by a dot.
   */
  public static final String PREFERENCES = "ui.preferences";
  public static final String PREFERENCES_GENERAL = "ui.preferences.general";
  public static final String PREFERENCES_MIGLAYOUT = "ui.preferences.miglayout";
  public static final String PREFERENCES_FORMLAYOUT = "ui.preferences.formlayout";
  /**
   * Joined to the form layout key with an underscore rather than a dot, so it is not a dotted
   * sub-key of it.
   */
  public static final String PREFERENCES_FORMLAYOUT_CUSTOM = "ui.preferences.formlayout_custom";
  public static final String PREFERENCES_GRIDBAGLAYOUT = "ui.preferences.gridbaglayout";
  public static final String PREFERENCES_NULLLAYOUT = "ui.preferences.nulllayout";
  public static final String PREFERENCES_LOCALIZATION = "ui.preferences.localization";
  public static final String PREFERENCES_LOOK_AND_FEELS = "ui.preferences.lookandfeels";
  public static final String PREFERENCES_JAVA = "ui.preferences.java";
  /**
   * The only key extending another key with a dot: "ui.preferences.java" plus ".templates".
   */
  public static final String PREFERENCES_JAVA_TEMPLATES = "ui.preferences.java.templates";
  public static final String PREFERENCES_JAVA_LAYOUT = "ui.preferences.javalayout";
  public static final String PREFERENCES_JAVA_LOCALIZATION = "ui.preferences.javalocalization";
  public static final String PREFERENCES_JAVA_BINDING = "ui.preferences.javabinding";
  public static final String PREFERENCES_JAVA_CODE_STYLE = "ui.preferences.javacodestyle";

  public static final String PREFERENCES_PROPERTIES_VIEW = "ui.preferences.propertiesview";
  public static final String PREFERENCES_NATIVE_LIBRARY_PATHS = "ui.preferences.nativelibrarypaths";
  public static final String PREFERENCES_SEARCH_PATHS = "ui.preferences.searchpaths";
  public static final String PREFERENCES_CHECK_FOR_UPDATES = "ui.preferences.checkforupdates";

}
