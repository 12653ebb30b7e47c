package com.garvodor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the locale bundles of a resource bundle ("base_locale.properties" or ".xml")
 * for tables that show all locales of a bundle. A bundle is loaded once and shared
 * by its owners until all of them have released it.
 */
class LocaleBundleManager
{
	private static LocaleBundleManager instance;

	/** Bundles in use, by file path, with their owners. */
	private final HashMap<String, Entry> entries = new HashMap<>();

	static synchronized LocaleBundleManager getInstance() {
		if( instance == null )
			instance = new LocaleBundleManager();
		return instance;
	}

	/**
	 * The locales of the bundle files in the directory (the empty locale for the file without suffix).
	 */
	Locale[] getLocales( SourceFile directory, String baseName ) {
		List<Locale> locales = BundleCache.create().getLocales( directory, baseName );
		return locales.toArray( new Locale[locales.size()] );
	}

	/**
	 * Returns the bundle of the locale; its parent is the bundle of the next less
	 * specific locale. The owner keeps it until {@link #release(Object)}.
	 */
	synchronized LocalizedStrings getBundle( SourceFile directory, String baseName, Locale locale, Object owner ) {
		SourceFile resource = directory.getChild( fileName( directory, baseName, locale ) );
		Entry entry = entries.get( resource.getPath() );
		if( entry == null ) {
			Locale parentLocale = ValueUtils.trimLocale( locale );
			LocalizedStrings parent = (parentLocale != null) ? getBundle( directory, baseName, parentLocale, owner ) : null;
			entry = new Entry( new LocalizedStrings( resource, locale, parent, null ) );
			entries.put( resource.getPath(), entry );
		}
		entry.owners.add( owner );
		return entry.bundle;
	}

	/**
	 * Releases all bundles of the owner; bundles without owners are loaded again next time.
	 */
	synchronized void release( Object owner ) {
		for( Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator(); it.hasNext(); ) {
			Entry entry = it.next().getValue();
			entry.owners.remove( owner );
			if( entry.owners.isEmpty() )
				it.remove();
		}
	}

	/**
	 * An existing XML bundle is used as it is; otherwise the properties file.
	 */
	private static String fileName( SourceFile directory, String baseName, Locale locale ) {
		String suffix = locale.toString();
		String name = suffix.isEmpty() ? baseName : baseName + '_' + suffix;
		SourceFile xml = directory.getChild( name + ".xml" ); //NON-NLS
		return (xml != null && xml.isFile()) ? name + ".xml" : name + ".properties"; //NON-NLS
	}

	private static class Entry
	{
		final LocalizedStrings bundle;
		final HashSet<Object> owners = new HashSet<>();

		Entry( LocalizedStrings bundle ) {
			this.bundle = bundle;
		}
	}
}
