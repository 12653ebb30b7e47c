package com.garvodor;

import java.util.HashSet;
import java.util.Locale;

/**
 * Generate a unique resource key for a given name.
 */
public class UniqueNameGenerator {
	protected final FormI18nManager resolver;
	protected final Locale[] locales;
	/**
	 * Null until the first reserveName call.
	 */
	protected HashSet<String> reservedNames;

	public UniqueNameGenerator( FormI18nManager resolver ) {
		this( resolver, resolver.getLocales() );
	}

	public UniqueNameGenerator( FormI18nManager resolver, Locale[] locales ) {
		this.resolver = resolver;
		this.locales = locales;
	}

	/**
	 * Returns whether a name is taken or not.
	 *
	 * @param name   the name to test
	 *
	 * @return true if the name is reserved or a key with that name exists in any of the locales
	 */
	public boolean isNameUsed( String name ) {
		// Reserved names count as used even without a resource key.
		return (reservedNames != null && reservedNames.contains( name ))
			|| resolver.hasKeyInLocales( locales, name );
	}

	/**
	 * Returns a unique version of the passed in name by appending
	 * or incrementing a numeric suffix.
	 *
	 * @param name the name to uniquify
	 *
	 * @return a name that is not yet used
	 */
	public String makeUniqueName( String name ) {
		// Name must not be empty.
		String base = name;
		int suffix = 2;

		// if base ends with numbers, extract suffix and strip off the digits
		if( Character.isDigit( name.charAt( name.length()-1) ) ) {
			// Digits after the last '.' or '_' form the suffix; e.g. "label_3" tries "label_4"
			// first, while "label3" has no separator and tries "label3_2". Non-numeric or
			// overflowing digits leave the name as base.
			int sep = Math.max( name.lastIndexOf( '.' ), name.lastIndexOf( '_' ) );
			if( sep > 0 && Character.isDigit( name.charAt( sep + 1) ) ) {
				try {
					suffix = Integer.parseInt( name.substring( sep + 1 ) ) + 1;
					base = name.substring( 0, sep );
				} catch( NumberFormatException ex ) {
					// not a number -> ignore
				}
			}
		}

		for( ; ; suffix++ ) {
			// Always joins with '_', even if the original separator was '.': "key.7" gives
			// "key_8".
			String uniquifiedName = base + '_' + suffix;

			// Found names are not reserved automatically.
			if( !isNameUsed( uniquifiedName ) )
				return uniquifiedName;
		}
	}

	/**
	 * Reserves a name so that it cannot be used anymore.
	 *
	 * @param name   the name to reserve
	 */
	public void reserveName( String name ) {
		if( reservedNames == null )
			reservedNames = new HashSet<>();

		reservedNames.add( name );
	}
}
