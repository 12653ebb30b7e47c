package com.garvodor;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.Icon;

/**
 * Services provided by the host application.
 *
 */
public interface DeferredExecutor
	extends ChainedPreferencesHolder
{
	String	PREF_STATIC_CLASSPATH	 = "staticClasspath";

	/** Preferences node path of application. */
	String PREFS_PATH = "/jformdesigner/prefs";
	/**
	 * Prefix of PREFS_PATH.
	 */
	String ROOT_PATH = "/jformdesigner";

	/** Name of the JFormDesigner user directory. */
	String DIR_NAME = ".jformdesigner";

	boolean isReadOnly();

	String getProductName();

	String getVersionString();

	String getVendorName();

	/**
	 * Find the element with the specified id.
	 */
	FormElement findElement( Object id );

	FormElement[] getElements();

	String[] getPaletteNames();

	String[] getLibraryNames();

	/**
	 * Look up an object of the given type.
	 * The default implementation returns {@code null}.
	 */
	default <T> T lookup(Class<T> type) {
		return null;
	}

	ViewHost getViewHost();

    ValueApplier getValueApplier();

	boolean isModified();

	@Override
	Preferences getPreferences();

	Preferences getProjectPreferences();

	SourceFile getDefaultSourceFile();

	File getUserHome();

	void report( ValidationResult result );

	SourceFile findSourceFile( File path, FormElement owner );

	SourceFile createSourceFile( File path, FormElement owner );

	String getString( int mid );

	Icon getIcon( int mid );

	Icon getDisabledIcon( int mid );

	void addListener( DesignListener l );

	void removeListener( DesignListener l );

	void addNamedListener( String name, DesignListener l );

	void removeNamedListener( String name, DesignListener l );

	void setSourceValue( SourceFile sourceFile, Object idOrName );

	void clearSourceValue( SourceFile sourceFile, Object idOrName );

	void save();

	void defer( Runnable run );

	void undefer( Runnable run );

	default SourceTemplate getTemplate(SourceFile sourceFile) {
		// The default means that no template is available for any source file.
		return null;
	}

	default SourceTemplate[] getTemplates() {
		// The default returns null, not an empty array, so callers must handle null.
		return null;
	}

	boolean isBusy();

	void setBusy( boolean busy );

	Preferences getRootPreferences();

	/**
	 * Returns the element of the given project.
	 */
	FormElement wrapProject( ProjectFile project );

	String[] getStaticClasspath();

	/** Folders searched for native libraries. */
	String[] getLibraryPaths();

	File getLibrariesDir();

	File getInstallDir();

	/** Tells the host that files were written outside of forms. */
	void notifyFilesChanged();

	/** A text of the host for the given term, or null to use the built-in one. */
	String lookupTerm( int id );

	Icon getSelectedIcon( int mid );

	/** Registers an open form under its file (see getAllForms). */
	void registerFileSaver( SourceFile file, FormHandle form );

	void unregisterFileSaver( SourceFile file, FormHandle form );

	/** The open forms. */
	FormHandle[] getAllForms();

	/** Looks for outside changes of the open forms' files (the window is active again). */
	void update();

	/** Whether no workspace is there to show dialogs (command line). */
	boolean isBatchMode();

	void setStatusText( String string );

	/**
	 * Name of the host, put into the names of cache files so that hosts keep separate caches.
	 * The stand-alone programs have none (null).
	 */
	default String getName() {
		return null;
	}

	/**
	 * Whether the host decides the encoding of .properties files, so that it is not offered as
	 * an option. The stand-alone programs let the user choose it.
	 */
	default boolean isPropertiesEncodingFixed() {
		return false;
	}
}
