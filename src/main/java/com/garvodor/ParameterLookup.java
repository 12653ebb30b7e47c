/*
 * Looks up string and boolean parameters by key for a caller and exposes a registry of translation
 * entries.
 */
package com.garvodor;

import java.util.Map;

public interface ParameterLookup {

	public String lookupString( String key, FormElement caller );
	public Boolean lookupBoolean( String key, FormElement caller );
	public Map<String, TranslationEntry> getRegistry();

}
