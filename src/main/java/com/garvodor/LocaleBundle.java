package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

//---- class LocaleBundle -------------------------------------------------

/**
 * A node in the tree of locale bundles.
 */
class LocaleBundle
	extends NamedValue2
{
	LocaleBundle parent;
	LocalizedStrings bundle;
	HashMap<String, String> overrides;

	public LocaleBundle( Locale locale, LocalizedStrings bundle ) {
		super( ValueUtils.getLocaleDisplayName( locale ), locale );
		this.bundle = bundle;
	}

	Locale getLocale() {
		return (Locale) value;
	}

	/**
	 * Lookup order is override, then this bundle, then the parent chain. A key overridden to null
	 * skips this bundle's own value and goes straight to the parent.
	 */
	String lookup( String key ) {
		String value = null;

		if( overrides != null ) {
			value = overrides.get( key );
			// A key that is present but maps to null is a cleared override. It falls back to the
			// parent, not to this bundle.
			if( value == null && overrides.containsKey( key ) )
				return (parent != null) ? parent.lookup( key ) : null;
		}
		if( value == null && bundle != null )
			value = bundle.lookup( key, false );
		if( value == null && parent != null )
			value = parent.lookup( key );
		return value;
	}

	void putOverride( String key, String value ) {
		if( overrides == null )
			overrides = new HashMap<>();
		// An empty string is stored as null, so the key counts as overridden but inherits the
		// parent's value.
		if( value != null && value.length() == 0 )
			value = null;
		overrides.put( key, value );
	}

	/**
	 * Returns the locale of the parent bundle where a key is found,
	 * or null if the key is found in this bundle or there is no parent.
	 */
	Locale findLocale( String key ) {
		if( overrides != null && overrides.containsKey( key ) ) {
			// key overridden in current bundle
			if( overrides.get( key ) != null )
				return null;
		} else if( bundle != null && bundle.lookup( key, false ) != null ) {
			// key in current bundle
			return null;
		}

		if( parent != null ) {
			// look at parent
			Locale l = parent.findLocale( key );
			if( l != null )
				return l;

			// key not found further up, use parent locale
			return parent.getLocale();
		}
		return null;
	}
}
