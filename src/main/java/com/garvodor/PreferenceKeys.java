/*
 * String constants naming the preference keys for the what's-new entry and the project settings
 * pages, which share the "ui.projects" prefix.
 */
package com.garvodor;

public class PreferenceKeys {

public static final String WHATS_NEW = "news.whatsnew";
public static final String PROJECTS = "ui.projects";
public static final String PROJECTS_GENERAL = "ui.projects.general";
public static final String PROJECTS_SOURCE_FOLDERS =
	"ui.projects.source_folders";
public static final String PROJECTS_CLASSPATH = "ui.projects.classpath";

}
