/*
 * Keeps two package-name lists, the BeanInfo and the property editor search paths, as string
 * arrays in the shared preferences, and announces each real change to listeners registered here
 * and through FormGlobals. The setters, and the short-named aliases that forward to them, read the
 * stored value as the old path, compare it with the new one, and write and fire only when they
 * differ.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The package names added to the BeanInfo search path (Introspector) and to the property
 * editor search path (PropertyEditorManager), stored in the preferences. Changes are
 * announced as property changes "beanInfoSearchPath" and "editorSearchPath" (old and new
 * String[]), here and through FormGlobals.
 */
public class EditorSettings
{
	static final String PROP_BEANINFO_SEARCH_PATH = "beanInfoSearchPath"; //NON-NLS
	static final String PROP_EDITOR_SEARCH_PATH = "editorSearchPath"; //NON-NLS

	private static final String KEY_BEANINFO_PATH = "searchpath.beaninfo"; //NON-NLS
	private static final String KEY_EDITOR_PATH = "searchpath.editor"; //NON-NLS

	/**
	 * Shared by all callers since every member is static; events carry the EditorSettings class as
	 * source.
	 */
	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport( EditorSettings.class );

	private static Preferences getPreferences() {
		return PreferencesHolder.getPreferences();
	}

	public static String[] getBeanInfoSearchPath() {
		return PreferencesUtil.getStringArray( getPreferences(), KEY_BEANINFO_PATH );
	}

	public static String[] getEditorSearchPath() {
		return PreferencesUtil.getStringArray( getPreferences(), KEY_EDITOR_PATH );
	}

	public static void setBeanInfoSearchPath( String[] path ) {
		setPath( KEY_BEANINFO_PATH, PROP_BEANINFO_SEARCH_PATH, getBeanInfoSearchPath(), path );
	}

	public static void setEditorSearchPath( String[] path ) {
		setPath( KEY_EDITOR_PATH, PROP_EDITOR_SEARCH_PATH, getEditorSearchPath(), path );
	}

	private static void setPath( String key, String propertyName, String[] oldPath, String[] path ) {
		// A null path is treated as an empty array, so null and an empty array count as the same
		// value.
		String[] newPath = (path != null) ? path : new String[0];
		// Arrays.equals compares element by element, so setting an equal array, e.g. {"a"} over
		// {"a"}, stores and fires nothing.
		if( Arrays.equals( oldPath, newPath ) )
			return;

		// The value is stored before the events fire, so listeners that call the getters see the
		// new path.
		PreferencesUtil.putStringArray( getPreferences(), key, newPath );
		changeSupport.firePropertyChange( propertyName, oldPath, newPath );
		FormGlobals.firePropertyChange( EditorSettings.class, propertyName, oldPath, newPath );
	}

	public static String[] getBeanInfoPath()				{ return getBeanInfoSearchPath(); }
	public static String[] getEditorPath()					{ return getEditorSearchPath(); }
	public static void setBeanInfoPath( String[] path )		{ setBeanInfoSearchPath( path ); }
	public static void setEditorPath( String[] path )		{ setEditorSearchPath( path ); }

	/**
	 * Writes the preferences to the backing store.
	 */
	public static void flush() {
		try {
			getPreferences().flush();
		} catch( BackingStoreException ex ) {
			// A failed flush is logged, not thrown, so callers get no error.
			FormUtils3.logError( "Failed to store search paths", ex ); //NON-NLS
		}
	}

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.addPropertyChangeListener( l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		changeSupport.removePropertyChangeListener( l );
	}
}
