package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

/**
 * A form model element that is also a property source.
 */
public interface FormElement
	extends PropertySource
{
	//---- constants ----------------------------------------------------------

	String SOURCE_FOLDERS_KEY = "sourceFolders";
	String CLASSPATH_KEY = "classpath";

	int KIND_4 = 4;
	int KIND_5 = 5;
	int KIND_6 = 6;
	int KIND_7 = 7;
	int KIND_8 = 8;
	int KIND_9 = 9;
	int KIND_10 = 10;
	int KIND_11 = 11;
	int KIND_12 = 12;
	int KIND_13 = 13;
	int KIND_14 = 14;
	int KIND_15 = 15;
	int KIND_16 = 16;

	int DEPTH_LIMIT = 4;

	int LEVEL_LIMIT = 4;

	boolean DEFAULT_VISIBLE = true;

	//---- public methods -----------------------------------------------------

	String getName();

	String getDisplayName();

	String getTypeName( );

	Object getClientProperty( Object key );

	void putClientProperty( Object key, Object value );

	/** The folder of the element (for a project, the folder that holds the project file). */
	SourceFile getSourceFile();

	/** The folder that holds the element's settings. */
	SourceFile getSettingsNode();

	@Override
	Preferences getPreferences();

	/** The source folders. */
	TypedName[] getTypedNames();

	String[] getClassPathOf( boolean absolute );

	String[] getClassPath( boolean includeProjectOutputPath, boolean includeLibPaths );

	/**
	 * Class path entries of dependent projects that they do not export; none by default.
	 */
	default String[] getUnexportedEntries() { return new String[0]; }

	FormElement[] getChildren( );

	/**
	 * Returns direct child form elements; empty by default.
	 */
	default FormElement[] getChildElements( ) { return new FormElement[0]; }

	boolean hasProject();

	boolean isHeadless();

	void registerComponent( Component comp );

	void unregisterComponent( Component comp );

	void editSourceFolders( Component parent );

	boolean isHidden( String path );

	void setFolders( String sourceFolders, String[] libraries, String[] wsLibraries, String[] wsLibraryDirs );

	void runLater( Runnable run, String name );

	//---- code style ----

	String getLineSeparator();

	int getSourceLevel();

	int getIndentSize();

	int getTabWidth();

	boolean isUseTabs();

	/** The source code formatter, or null. */
	LayoutBounds getReformatter();
}
