package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * The resource bundles of one FormI18nManager. A bundle file is loaded once and shared by all
 * managers that use it (forms of the same bundle).
 */
final class BundleCache
{
	/** The bundles in use, by resource file path. */
	private static final HashMap<String, LocalizedStrings> sharedBundles = new HashMap<>();

	private final LinkedHashSet<LocalizedStrings> bundles = new LinkedHashSet<>();

	private BundleCache() {
	}

	static BundleCache create() {
		return new BundleCache();
	}

	/**
	 * Returns the bundle file "bundleBase_locale.ext" in the folder; its parent is the bundle of
	 * the next less specific locale.
	 */
	LocalizedStrings getBundle( SourceFile folder, String bundleBase, Locale locale, FormI18nManager manager ) {
		SourceFile resource = folder.getChild( bundleFileName( bundleBase, locale, manager.getBundleExtension() ) );
		LocalizedStrings ls;
		synchronized( sharedBundles ) {
			ls = sharedBundles.get( resource.getPath() );
		}
		if( ls == null ) {
			Locale parentLocale = ValueUtils.trimLocale( locale );
			LocalizedStrings parent = (parentLocale != null) ? getBundle( folder, bundleBase, parentLocale, manager ) : null;
			ls = new LocalizedStrings( resource, locale, parent, manager.getProject() );
			synchronized( sharedBundles ) {
				sharedBundles.put( resource.getPath(), ls );
			}
		}
		ls.addReference( manager );
		bundles.add( ls );
		return ls;
	}

	/**
	 * The locales of the bundle files that exist in the folder (the default locale for the file
	 * without suffix).
	 */
	List<Locale> getLocales( SourceFile folder, String bundleName ) {
		List<Locale> locales = new ArrayList<>();
		SourceFile[] files = folder.listFiles();
		if( files == null )
			return locales;
		for( SourceFile file : files ) {
			String name = file.getName();
			String base = name.endsWith( ".properties" ) ? name.substring( 0, name.length() - ".properties".length() ) //NON-NLS
				: name.endsWith( ".xml" ) ? name.substring( 0, name.length() - ".xml".length() ) : null; //NON-NLS
			if( base == null || !file.isFile() )
				continue;
			if( base.equals( bundleName ) )
				locales.add( ValueUtils.EMPTY_LOCALE );
			else if( base.startsWith( bundleName + "_" ) ) {
				String[] parts = base.substring( bundleName.length() + 1 ).split( "_", 3 );
				locales.add( new Locale( parts[0], (parts.length > 1) ? parts[1] : "", (parts.length > 2) ? parts[2] : "" ) );
			}
		}
		return locales;
	}

	/** The bundles the manager uses. */
	List<LocalizedStrings> bundlesFor( FormI18nManager manager ) {
		List<LocalizedStrings> list = new ArrayList<>();
		for( LocalizedStrings ls : bundles ) {
			if( ls.isReferencedBy( manager ) )
				list.add( ls );
		}
		return list;
	}

	void remove( LocalizedStrings ls ) {
		bundles.remove( ls );
		release( ls );
	}

	/** Forgets all bundles; their references stay as the manager left them. */
	void clear() {
		for( LocalizedStrings ls : bundles )
			release( ls );
		bundles.clear();
	}

	void unregister( FormI18nManager manager ) {
		for( LocalizedStrings ls : bundles ) {
			ls.removeReference( manager );
			release( ls );
		}
		bundles.clear();
	}

	/** A bundle that no manager uses is loaded again next time. */
	private static void release( LocalizedStrings ls ) {
		if( ls.isReferenced() || ls.getResource() == null )
			return;
		synchronized( sharedBundles ) {
			sharedBundles.remove( ls.getResource().getPath(), ls );
		}
	}

	private static String bundleFileName( String bundleBase, Locale locale, String extension ) {
		String suffix = locale.toString();
		return (suffix.isEmpty() ? bundleBase : bundleBase + '_' + suffix) + extension;
	}
}
