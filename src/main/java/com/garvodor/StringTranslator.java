package com.garvodor;

/**
 * Translates strings.
 */
public interface StringTranslator {
	/**
	 * Translate a string.
	 *
	 * @param value The value to translate.
	 * @return The translated value.
	 */
	String translate( String value );
}
