/*
 * Keeps one DirClassLoader per FormElement, each built as a child of a shared default loader for
 * the static classpath. findClassLoader returns the cached loader and, when asked to create,
 * replaces it once it has been collected or reports isModified. Two weak maps link elements to
 * loaders and back, so entries disappear along with their keys. A static FormGlobals listener
 * pushes classpath and source folder changes into existing loaders, and registered
 * ClassLoaderListeners can exclude class names and are told about loads.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ProjectClassLoaders
{
	private static DirClassLoader defaultLoader;
	/**
	 * Elements map to weakly referenced loaders, so this map holds neither side strongly;
	 * projectByLoader keeps an element alive only while its loader key is reachable.
	 */
	private static final WeakHashMap<FormElement, WeakReference<DirClassLoader>> loaderByProject = new WeakHashMap<>();
	private static final WeakHashMap<DirClassLoader, FormElement> projectByLoader = new WeakHashMap<>();

	private static ClassLoaderListener[] listeners;

	static {
		// listen for property changes
		FormGlobals.addPropertyChangeListener( e -> {
			// "classpath" and the source folder property update the loaders of the event's source
			// element, while "staticClasspath" updates only the default loader.
			switch( e.getPropertyName() ) {
				case "classpath":
					refreshClasspath( (FormElement) e.getSource() );
					break;

				case "staticClasspath":
					refreshStaticClasspath();
					break;

				case ProjectFile.sourceFoldersProperty:
					refreshEntries( (FormElement) e.getSource() );
					break;
			}
		} );

		FormGlobals.addFormListener( new DefaultLoaderListener() );

		// Starts as an empty array so isExcludedName and notifyListeners work before any
		// addListener call.
		listeners = new ClassLoaderListener[0];
	}

	public static ClassLoader getDefaultClassLoader() {
		// Rebuilt lazily; loaders created earlier keep the old default loader as their parent.
		if( defaultLoader == null || defaultLoader.isModified() ) {
			defaultLoader = new DefaultProjectLoader(
				FormGlobals.getContext().getStaticClasspath(),
				ProjectClassLoaders.class.getClassLoader() );
		}

		return defaultLoader;
	}

	public static ClassLoader getClassLoader( FormElement formElement ) {
		return findClassLoader( formElement, true );
	}

	/**
	 * A null element means the context's element for null. With create false, the result may be
	 * null or a modified loader; with create true, a missing or stale loader is replaced.
	 */
	static synchronized DirClassLoader findClassLoader( FormElement formFile, boolean create ) {
		// use the context's default element if none is given
		if( formFile == null )
			formFile = FormGlobals.getContext().findElement( null );

		WeakReference<DirClassLoader> classLoaderRef = loaderByProject.get( formFile );
		DirClassLoader classLoader = (classLoaderRef != null) ? classLoaderRef.get() : null;

		if( create && (classLoader == null || classLoader.isModified()) )
			classLoader = createAndRegister( formFile );

		return classLoader;
	}

	static synchronized DirClassLoader createAndRegister( FormElement elem ) {
		// use the context's default element if none is given
		if( elem == null )
			elem = FormGlobals.getContext().findElement( null );

		DirClassLoader classLoader = buildLoader( getDefaultClassLoader(), elem );

		// The old loader's projectByLoader entry stays until that loader is collected or
		// unregister runs, so refreshes still reach it.
		projectByLoader.put( classLoader, elem );
		loaderByProject.put( elem, new WeakReference<>( classLoader ) );

		return classLoader;
	}

	/**
	 * Build a loader for the given elem, with default-classLoader as parent.
	 */
	static ClassLoader createLoaderFor( FormElement elem ) {
		return buildLoader( getDefaultClassLoader(), elem );
	}

	/**
	 * Build a loader for given elem, with parentLoader as parent.
	 */
	public static ClassLoader createLoaderWith( ClassLoader parentLoader, FormElement elem ) {
		return buildLoader( parentLoader, elem );
	}

	private static DirClassLoader buildLoader( ClassLoader parentLoader, FormElement elem ) {
		if( elem == null )
			elem = FormGlobals.getContext().findElement( null );

		// Source entries are split into parallel arrays, so index i of the paths and of the names
		// describes the same entry.
		String[] classpathPaths = elem.getClassPathOf( true );
		TypedName[] sourceEntries = elem.getTypedNames();

		String[] sourcePaths = absolutePaths( sourceEntries );
		String[] sourceNames = entryNames( sourceEntries );

		return new DirClassLoader( classpathPaths, sourcePaths, sourceNames, parentLoader );
	}

	public static boolean isProjectLoader( ClassLoader classLoader ) {
		return classLoader instanceof DirClassLoader;
	}

	static synchronized FormElement getProjectFor( ClassLoader classLoader ) {
		return projectByLoader.get( classLoader );
	}

	private static synchronized void refreshClasspath( FormElement e ) {
		if( e == null )
			e = FormGlobals.getContext().findElement( null );

		String[] paths = e.getClassPathOf( true );
		// Every loader registered for this element is updated in place, older ones included,
		// rather than replaced.
		for( Map.Entry<DirClassLoader, FormElement> entry : projectByLoader.entrySet() ) {
			if( entry.getValue() == e )
				entry.getKey().setClasspath( paths );
		}
	}

	/**
	 * Only the current default loader is updated; it is not recreated here.
	 */
	private static void refreshStaticClasspath() {
		if( defaultLoader != null )
			defaultLoader.setClasspath( FormGlobals.getContext().getStaticClasspath() );
	}

	private static synchronized void refreshEntries( FormElement e ) {
		if( e == null )
			e = FormGlobals.getContext().findElement( null );

		TypedName[] sourceEntries = e.getTypedNames();
		String[] sourcePaths = absolutePaths( sourceEntries );
		String[] sourceNames = entryNames( sourceEntries );

		for( Map.Entry<DirClassLoader, FormElement> entry : projectByLoader.entrySet() ) {
			if( entry.getValue() == e )
				entry.getKey().setEntries( sourcePaths, sourceNames );
		}
	}

	private static String[] absolutePaths( TypedName[] sourceEntries ) {
		String[] sourcePaths = new String[sourceEntries.length];
		for( int i = 0; i < sourceEntries.length; i++ )
			sourcePaths[i] = sourceEntries[i].getOwner().toFile().getAbsolutePath();
		return sourcePaths;
	}

	private static String[] entryNames( TypedName[] sourceEntries ) {
		String[] sourceNames = new String[sourceEntries.length];
		for( int i = 0; i < sourceEntries.length; i++ )
			sourceNames[i] = sourceEntries[i].getName();
		return sourceNames;
	}

	static synchronized void unregister( FormElement formFile ) {
		loaderByProject.remove( formFile );

		// Entries are removed through the iterator so the map can be changed while it is walked,
		// and each loader's introspection caches are flushed before its entry goes.
		for( Iterator<Map.Entry<DirClassLoader, FormElement>> i = projectByLoader.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<DirClassLoader, FormElement> e = i.next();
			if( formFile == e.getValue() ) {
				IntrospectorEx.flushCaches( e.getKey() );
				i.remove();
			}
		}
	}

	public static Class<?> loadClassFrom( ClassLoader classLoader, String className ) {
		// Any loader that is not a DirClassLoader, such as the application loader, gives null.
		if( !(classLoader instanceof DirClassLoader) )
			return null;

		DirClassLoader dirLoader = (DirClassLoader) classLoader;
		return dirLoader.loadOrDefineClass( className );
	}

	/**
	 * Only the default loader is told; per-element loaders are not.
	 */
	public static void invalidateClass( String className ) {
		if( defaultLoader != null )
			defaultLoader.invalidateClass( className );
	}

	public static void addListener( ClassLoaderListener listener ) {
		listeners = StringUtil.appendElement( listeners, listener );
	}

	static boolean isExcludedName( String className ) {
		// Returns true as soon as any listener excludes the name; with no listeners, nothing is
		// excluded.
		for( ClassLoaderListener l : listeners ) {
			if( l.isExcluded( className ) )
				return true;
		}
		return false;
	}

	static void notifyListeners( ClassLoader loader, String className ) {
		for( ClassLoaderListener l : listeners )
			l.notifyLoaded( loader, className );
	}
}
