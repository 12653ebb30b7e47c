/*
 * Keeps each resource bundle's display name, description and template in two layers: defaults
 * parsed from a classpath text descriptor under resourcePrefix, and user overrides in Preferences
 * under the bundle name plus .template, .displayname or .description. Both layers are cached per
 * bundle on first use, and getOverride reads preferences with the defaults as fallback. Setters
 * update the cached override and store a value only when it differs from the default, removing the
 * key otherwise. Bundles passed to the constructor count as built-in: setDisplayName,
 * setDescription and removeOverrides leave them untouched, though their template can still be set.
 */
package com.garvodor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

class ResourceBundleStore
{
	private final String[] bundleNames;
	private final String resourcePrefix;
	private final Preferences prefs;
	private final HashMap<String,BundleInfo> defaultsCache = new HashMap<>();
	/**
	 * Entries stay until removeOverrides drops them, so preference changes made elsewhere after
	 * the first read are not seen.
	 */
	private final HashMap<String,BundleInfo> overrideCache = new HashMap<>();

	ResourceBundleStore( String[] bundleNames, String resourcePrefix, Preferences prefs ) {
		this.bundleNames = bundleNames;
		this.resourcePrefix = resourcePrefix;
		this.prefs = prefs;
	}

	void flush() {
		try {
			prefs.flush();
		} catch( BackingStoreException e ) {
			// ignore
		}
	}

	String[] listBundleNames() {
		ArrayList<String> bundles = new ArrayList<>( Arrays.asList( bundleNames ) );

		// scan preferences for additional bundles
		try {
			// If reading the keys fails, the names gathered up to that point are returned.
			String[] keys = prefs.keys();
			for( String key : keys ) {
				// Drops the text after the last dot, so the key my.bundle.template adds my.bundle,
				// while a key with no dot is used as it stands.
				int dot = key.lastIndexOf( '.' );
				String bundleName = (dot >= 0) ? key.substring( 0, dot ) : key;
				if( !bundles.contains( bundleName ) )
					bundles.add( bundleName );
			}
		} catch( BackingStoreException | IllegalStateException ex ) {
			// ignore
		}

		return bundles.toArray( new String[bundles.size()] );
	}

	String getTemplate( String bundleName ) {
		return getOverride( bundleName ).template;
	}

	void setTemplate( String bundleName, String template ) {
		BundleInfo overrideBundle = getOverride( bundleName );
		overrideBundle.template = template;

		String key = bundleName + ".template";
		// The template must be non-null because equals is called on it; it is written escaped,
		// matching the escaped read in getOverride, while display name and description are stored
		// as plain strings.
		if( template.equals( getDefaults( bundleName ).template ) )
			prefs.remove( key );
		else
			PreferencesUtil.putEscapedString( prefs, key, template );
	}

	String getDisplayName( String bundleName ) {
		return getOverride( bundleName ).displayName;
	}

	void setDisplayName( String bundleName, String displayName ) {
		// built-in bundles keep their display name
		if( isBundleName( bundleName ) )
			return;

		BundleInfo overrideBundle = getOverride( bundleName );
		overrideBundle.displayName = displayName;

		String key = bundleName + ".displayname";
		// The display name must be non-null; a value equal to the default removes the key so the
		// default shows through.
		if( displayName.equals( getDefaults( bundleName ).displayName ) )
			prefs.remove( key );
		else
			prefs.put( key, displayName );
	}

	String getDescription( String bundleName ) {
		return getOverride( bundleName ).description;
	}

	void setDescription( String bundleName, String description ) {
		// built-in bundles keep their description
		if( isBundleName( bundleName ) )
			return;

		BundleInfo overrideBundle = getOverride( bundleName );
		overrideBundle.description = description;

		String key = bundleName + ".description";
		if( description.equals( getDefaults( bundleName ).description ) )
			prefs.remove( key );
		else
			prefs.put( key, description );
	}

	/** Delete any overridden information for a resource bundle.
	 * This can only be done for bundles that are located in the user's preferences.
	 */
	void removeOverrides( String bundleName ) {
		if( isBundleName( bundleName ) )
			return;

		prefs.remove( bundleName + ".displayname" );
		prefs.remove( bundleName + ".description" );
		prefs.remove( bundleName + ".template" );

		// Removing the cache entry makes the next read rebuild it from preferences, which now fall
		// back to the defaults.
		overrideCache.remove( bundleName );
	}

	boolean isBundleName( String bundleName ) {
		return StringUtil.containsEqual( bundleNames, bundleName );
	}

	String getDefaultTemplate( String bundleName ) {
		return getDefaults( bundleName ).template;
	}

	private BundleInfo getOverride( String bundleName ) {
		BundleInfo bundle = overrideCache.get( bundleName );
		if( bundle == null ) {
			BundleInfo defaults = getDefaults( bundleName );
			bundle = new BundleInfo();
			bundle.template = PreferencesUtil.getEscapedString( prefs, bundleName + ".template", defaults.template );
			bundle.displayName = prefs.get( bundleName + ".displayname", defaults.displayName );
			bundle.description = prefs.get( bundleName + ".description", defaults.description );
			overrideCache.put( bundleName, bundle );
		}
		return bundle;
	}

	private BundleInfo getDefaults( String bundleName ) {
		BundleInfo bundle = defaultsCache.get( bundleName );
		if( bundle == null ) {
			String resource = readResource( bundleName );
			bundle = parseDescriptor( resource );
			defaultsCache.put( bundleName, bundle );
		}
		return bundle;
	}

	private BundleInfo parseDescriptor( String resource ) {
		BundleInfo bundle = new BundleInfo();

		// handle missing descriptor file
		if( resource == null )
			return bundle;

		// descriptor format:
		//   displayName
		//   description
		// optional:
		//   ----
		//   template

		int nl = resource.indexOf( '\n' );
		// For the text Name\nDesc\n----\nTpl\n this gives display name Name, description Desc and
		// template Tpl\n; the separator search starts at the first newline, so Name\n----\nTpl
		// yields an empty description, text without the separator is all description after the
		// first line, and text with no newline is the name alone, other fields keeping their
		// BundleInfo defaults.
		if( nl >= 0 ) {
			bundle.displayName = resource.substring( 0, nl );
			String separator = "\n----\n";
			int templateIndex = resource.indexOf( separator, nl );
			if( templateIndex >= 0 ) {
				bundle.description = resource.substring( nl + 1, templateIndex );
				bundle.template = resource.substring( templateIndex + separator.length() );
			} else
				bundle.description = resource.substring( nl + 1 );
		} else
			bundle.displayName = resource;

		return bundle;
	}

	private String readResource( String bundleName ) {
		// Looks the descriptor up through this class's class loader; a missing resource or a read
		// error returns null, which parseDescriptor turns into an empty BundleInfo.
		URL url = ResourceBundleStore.class.getClassLoader().getResource( resourcePrefix + bundleName + ".txt" );
		if( url == null )
			return null;

		try( InputStream in = url.openStream();
			 BufferedReader reader = new BufferedReader( new InputStreamReader( in ) ) )
		{
			StringBuilder result = new StringBuilder( 1024 );
			// Appends a newline after every line read, so the result always ends with one and
			// parseDescriptor only has to split on \n; the reader decodes with the platform
			// default charset.
			for( String line; (line = reader.readLine()) != null; ) {
				result.append( line );
				result.append( '\n' );
			}
			return result.toString();
		} catch( IOException ex ) {
			return null;
		}
	}
}
