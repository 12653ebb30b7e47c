/*
 * Callback that builds the replacement text for a regex Matcher's current match.
 */
package com.garvodor;

import java.util.regex.Matcher;

public interface MatchReplacer {
	public String replace( Matcher matcher );
}
