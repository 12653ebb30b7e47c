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

	String getId();

	String getName();

	String getDisplayName();

	Object getClientProperty( Object key );

	void putClientProperty( Object key, Object value );

	SourceFile getSourceFile();

	SourceFile getBaseSourceFile();

	@Override
	Preferences getPreferences();

	TypedName[] getTypedNames();

	String[] getSourceFolders( boolean useParent );

	String[] getClasspath( boolean useParent, boolean useGlobal );

	FormElement[] getChildren( );

	/**
	 * Returns direct child form elements; empty by default.
	 */
	default FormElement[] getChildElements( ) { return new FormElement[0]; }

	boolean isExpanded();

	void addComponent( Component comp );

	boolean isEditable();

	void removeComponent( Component comp );

	boolean hasProperty( String name );

	void setSourceInfo( String sourceFile, String[] folders, String[] classpath, String[] options );

	void runTask( Runnable task, String undoPresentationName );

	String getTypeName( );

	int getIndex();

	int getLevel( );

	int getFlags();

	boolean isLocked();

	LayoutBounds getLayoutBounds();
}
