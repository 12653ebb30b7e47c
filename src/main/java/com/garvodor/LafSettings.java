/*
 * Keeps the look-and-feel preferences in static fields loaded from the designer's preferences node
 * and writes changes back to it. The class initializer loads them once and reloads whenever the
 * path tree registry reports a change. Both reload and setLookAndFeels notify registered listeners
 * under the look-and-feels key when the descriptor array changed. Each descriptor is stored across
 * three string arrays indexed alike, plus one license-code key per entry.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Preferences for look and feels.
 */
public class LafSettings
	implements Tagged
{
	// property names
	public static final String STATIC_CLASSPATH_KEY = "staticClasspath";
	static final String NATIVE_LIBRARY_PATH_KEY = "nativeLibraryPath";
	static final String LOOK_AND_FEELS_KEY = "lookandfeels";

	public static final boolean SUPPORTED = true;

	private static SwingPropertyChangeSupport propertyChangeSupport =
		new SwingPropertyChangeSupport( new Object() );
	private static Preferences prefs;
	private static Preferences rootPrefs;
	private static boolean lookAndFeelEnabled;
	private static LafDescriptor[] lookAndFeels;

	static {
		// Loading first with fireChanges false fills lookAndFeels without notifying anyone, and it
		// gives setLookAndFeels a non-null old array to compare with.
		reload( false );
		rootPrefs = FormGlobals.getContext().getRootPreferences();
		assert "/jformdesigner".equals( rootPrefs.absolutePath() );
		PathTreeRegistry.getInstance().addChangeListener( e -> reload( true ) );
	}

	static void reload( boolean fireChanges ) {
		LafDescriptor[] oldLookAndFeels = lookAndFeels;

		// load preferences
		prefs = FormGlobals.getContext().getPreferences();
		assert "/jformdesigner/prefs".equals( prefs.absolutePath() );
		lookAndFeelEnabled = prefs.getBoolean( "lookandfeel.enabled", true );
		String[] jarPaths = PreferencesUtil.getStringArray( prefs, "lookandfeel.jarpath" );
		String[] names = PreferencesUtil.getStringArray( prefs, "lookandfeel.name" );
		String[] classNames = PreferencesUtil.getStringArray( prefs, "lookandfeel.classname" );
		// The number of names sets the number of descriptors; the jar path and class name arrays
		// are read at the same indices, so they are expected to be at least as long.
		lookAndFeels = new LafDescriptor[names.length];
		for( int i = 0; i < lookAndFeels.length; i++ ) {
			lookAndFeels[i] = new LafDescriptor();
			lookAndFeels[i].jarPath = jarPaths[i];
			lookAndFeels[i].name = names[i];
			lookAndFeels[i].className = classNames[i];
			// License-code keys are numbered from 1, so the descriptor at index 0 reads
			// lookandfeel.licensecode1.
			lookAndFeels[i].licenseCode = prefs.get( "lookandfeel.licensecode" + (i + 1), null );
		}

		// Listeners hear only about reloads triggered after startup, and only when the new array
		// differs from the previous one by Arrays.equals.
		if( fireChanges && !Arrays.equals( oldLookAndFeels, lookAndFeels ) )
			propertyChangeSupport.firePropertyChange( LOOK_AND_FEELS_KEY, oldLookAndFeels, lookAndFeels );
	}

	public static void flush() {
		try {
			// A failure to write to the backing store is swallowed here, so callers get no
			// indication of it.
			prefs.flush();
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	/** The preferences node where these prefs are stored. */
	public static Preferences getPrefs() {
		return prefs;
	}

	/** The preferences node where these application-wide prefs are stored. */
	public static Preferences getRootPrefs() {
		return rootPrefs;
	}

	//---- property change support --------------------------------------------

	public static void addPropertyChangeListener( PropertyChangeListener l ) {
		propertyChangeSupport.addPropertyChangeListener( l );
	}

	public static void removePropertyChangeListener( PropertyChangeListener l ) {
		propertyChangeSupport.removePropertyChangeListener( l );
	}

	//---- properties ---------------------------------------------------------

	/** Whether additional look and feels are enabled. */
	public static boolean isLookAndFeelEnabled() {
		return lookAndFeelEnabled;
	}

	public static void setLookAndFeelEnabled( boolean lookAndFeelEnabled ) {
		LafSettings.lookAndFeelEnabled = lookAndFeelEnabled;
		PreferencesUtil.putBooleanOrRemove( prefs,
			"lookandfeel.enabled", lookAndFeelEnabled, true );
	}

	public static LafDescriptor[] getLookAndFeels() {
		return lookAndFeels;
	}

	public static void setLookAndFeels( LafDescriptor[] lookAndFeels ) {
		LafDescriptor[] oldLookAndFeels = LafSettings.lookAndFeels;
		// The given array is stored directly and becomes what getLookAndFeels returns, so the
		// caller should not change it afterwards.
		LafSettings.lookAndFeels = lookAndFeels;

		// save
		String[] jarPaths = new String[lookAndFeels.length];
		String[] names = new String[lookAndFeels.length];
		String[] classNames = new String[lookAndFeels.length];
		for( int i = 0; i < lookAndFeels.length; i++ ) {
			jarPaths[i] = lookAndFeels[i].jarPath;
			names[i] = lookAndFeels[i].name;
			classNames[i] = lookAndFeels[i].className;
		}
		PreferencesUtil.putStringArray( prefs, "lookandfeel.jarpath", jarPaths );
		PreferencesUtil.putStringArray( prefs, "lookandfeel.name", names );
		PreferencesUtil.putStringArray( prefs, "lookandfeel.classname", classNames );
		for( int i = 0; i < lookAndFeels.length; i++ )
			PreferencesUtil.putStringOrRemove( prefs, "lookandfeel.licensecode" + (i+1), lookAndFeels[i].licenseCode, null );
		// Shrinking the list would leave license-code keys for the old trailing entries; this loop
		// deletes them. For example, going from 3 entries to 1 removes licensecode2 and
		// licensecode3.
		for( int i = lookAndFeels.length; i < oldLookAndFeels.length; i++ )
			prefs.remove( "lookandfeel.licensecode" + (i+1) );

		if( !Arrays.equals( oldLookAndFeels, lookAndFeels ) )
			propertyChangeSupport.firePropertyChange( LOOK_AND_FEELS_KEY, oldLookAndFeels, lookAndFeels );
	}
}
