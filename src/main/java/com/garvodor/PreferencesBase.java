package com.garvodor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Base of the settings classes. Each settings class keeps its values in a preferences node
 * (nodePath) either of the global preferences or, where its "settings enabled" flag
 * (enabledKey, stored in that node) is set, of a context (a PropertySource or a
 * ChainedPreferencesHolder such as a project). Instances are created through the private
 * constructor taking the node and are cached per node and settings key.
 *
 * The static methods come under several names, as the settings classes call them.
 * Listeners are registered per settings key and held weakly.
 */
public abstract class PreferencesBase
{
	/** { node, settings key } -> settings; settings classes share nodes */
	private static final Map<List<Object>, PreferencesBase> instances = new HashMap<>();
	/** settings key -> { nodePath, enabledKey } */
	private static final Map<Object, String[]> nodes = new HashMap<>();
	private static final Map<Object, List<ObjectChangeListener>> listeners = new HashMap<>();

	protected final Preferences preferences;
	protected final Preferences prefs;

	protected PreferencesBase( Preferences preferences ) {
		this.preferences = preferences;
		this.prefs = preferences;
	}

	/**
	 * Removes the keys of this class from its node.
	 */
	protected abstract void remove();

	//---- instances ----

	public static synchronized <T extends PreferencesBase> T getInstance( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		nodes.put( key, new String[] { nodePath, enabledKey } );

		Preferences node = contextNode( context, nodePath );
		if( node == null || !node.getBoolean( enabledKey, false ) )
			node = globalRoot( context ).node( nodePath );

		PreferencesBase settings = instances.get( Arrays.asList( node, key ) );
		if( !cls.isInstance( settings ) ) {
			try {
				Constructor<T> constructor = cls.getDeclaredConstructor( Preferences.class );
				constructor.setAccessible( true );
				settings = constructor.newInstance( node );
			} catch( ReflectiveOperationException ex ) {
				throw new IllegalStateException( cls.getName(), ex );
			}
			instances.put( Arrays.asList( node, key ), settings );
		}
		return cls.cast( settings );
	}

	public static <T extends PreferencesBase> T get( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T getSettings( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T obtain( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T lookupInstance( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T loadInstance( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T loadSettings( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	public static <T extends PreferencesBase> T getOrCreate( Class<T> cls, Object key,
		String nodePath, String enabledKey, Object context )
	{
		return getInstance( cls, key, nodePath, enabledKey, context );
	}

	/**
	 * Writes the node to the backing store.
	 */
	public void flush() {
		try {
			preferences.flush();
		} catch( BackingStoreException ex ) {
			FormUtils3.logError( "Failed to store preferences " + preferences.absolutePath(), ex ); //NON-NLS
		}
	}

	//---- settings enabled in a context ----

	/**
	 * Whether the context has its own settings for the key.
	 */
	public static synchronized boolean isSettingEnabled( Object key, Object context ) {
		String[] node = nodes.get( key );
		if( node == null )
			return false;
		Preferences prefs = contextNode( context, node[0] );
		return prefs != null && prefs.getBoolean( node[1], false );
	}

	public static boolean isEnabled( Object key, Object context ) {
		return isSettingEnabled( key, context );
	}

	public static boolean isSettingsEnabled( Object key, Object context ) {
		return isSettingEnabled( key, context );
	}

	public static boolean areSettingsEnabled( Object key, Object context ) {
		return isSettingEnabled( key, context );
	}

	public static boolean getFlag( Object key, Object context ) {
		return isSettingEnabled( key, context );
	}

	public static boolean isEnabledFor( Object key, Object context ) {
		return isSettingEnabled( key, context );
	}

	/**
	 * Switches the context's own settings for the key on or off. Switching them off removes
	 * the context's values.
	 */
	public static void setSettingEnabled( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		synchronized( PreferencesBase.class ) {
			nodes.put( key, new String[] { nodePath, enabledKey } );
			Preferences node = contextNode( context, nodePath );
			if( node == null )
				return;

			if( enabled )
				node.putBoolean( enabledKey, true );
			else {
				node.remove( enabledKey );
				PreferencesBase settings = instances.remove( Arrays.asList( node, key ) );
				if( settings != null )
					settings.remove();
			}
		}
		fireChangedEvent( key, enabledKey );
	}

	public static void setEnabled( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		setSettingEnabled( enabled, key, nodePath, enabledKey, context );
	}

	public static void setSettingsEnabled( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		setSettingEnabled( enabled, key, nodePath, enabledKey, context );
	}

	public static void storeSettingsEnabled( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		setSettingEnabled( enabled, key, nodePath, enabledKey, context );
	}

	public static void setFlag( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		setSettingEnabled( enabled, key, nodePath, enabledKey, context );
	}

	public static void setEnabledFor( boolean enabled, Object key,
		String nodePath, String enabledKey, Object context )
	{
		setSettingEnabled( enabled, key, nodePath, enabledKey, context );
	}

	private static Preferences contextNode( Object context, String nodePath ) {
		Preferences prefs = null;
		if( context instanceof ChainedPreferencesHolder )
			prefs = ((ChainedPreferencesHolder) context).getPreferences();
		else if( context instanceof PropertySource )
			prefs = ((PropertySource) context).getPreferences();
		return (prefs != null) ? prefs.node( nodePath ) : null;
	}

	/**
	 * The root of the holder chain of a ChainedPreferencesHolder, else the designer's preferences.
	 */
	private static Preferences globalRoot( Object context ) {
		if( context instanceof ChainedPreferencesHolder ) {
			ChainedPreferencesHolder holder = (ChainedPreferencesHolder) context;
			while( holder.getParentHolder() != null )
				holder = holder.getParentHolder();
			if( holder.getPreferences() != null )
				return holder.getPreferences();
		}
		return FormGlobals.getContext().getPreferences();
	}

	//---- listeners ----

	public static synchronized void addListener( Object key, ObjectChangeListener l ) {
		listeners.computeIfAbsent( key, k -> new ArrayList<>() ).add( new WeakListener( l ) );
	}

	public static void addSettingsListener( Object key, ObjectChangeListener l ) {
		addListener( key, l );
	}

	public static synchronized void removeListener( Object key, ObjectChangeListener l ) {
		List<ObjectChangeListener> list = listeners.get( key );
		if( list != null )
			list.removeIf( w -> w.equals( l ) );
	}

	public static void removeSettingsListener( Object key, ObjectChangeListener l ) {
		removeListener( key, l );
	}

	/**
	 * Removes the entries of the key whose listener was collected (l is null then).
	 */
	public static void removeStale( Object key, ObjectChangeListener l ) {
		removeListener( key, l );
	}

	/**
	 * Notifies the listeners of the settings key that the value of the preference key changed.
	 */
	protected void fireChanged( Object key, String prefKey ) {
		fireChangedEvent( key, prefKey );
	}

	protected void notifyChanged( Object key, String prefKey ) {
		fireChangedEvent( key, prefKey );
	}

	protected void notifyListeners( Object key, String prefKey ) {
		fireChangedEvent( key, prefKey );
	}

	private static void fireChangedEvent( Object key, String prefKey ) {
		List<ObjectChangeListener> list;
		synchronized( PreferencesBase.class ) {
			list = listeners.get( key );
			if( list == null || list.isEmpty() )
				return;
			list = new ArrayList<>( list );
		}
		KeyedEvent e = new KeyedEvent( key, prefKey );
		for( ObjectChangeListener l : list )
			l.changed( e );
	}
}
