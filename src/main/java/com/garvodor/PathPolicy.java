package com.garvodor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A policy for resource paths (and optional "path:key" combinations),
 * given as a comma separated list of absolute paths or
 * {@link WildcardStringMatcher} patterns.
 * <p>
 * Paths without key and without trailing wildcard also match their sub paths
 * and keys. Listed paths (without key) and their parent paths match exactly.
 */
class PathPolicy
{
	/** Raw policy as configured. */
	private final String spec;

	/** Wildcard matchers created from the listed paths. */
	private final WildcardStringMatcher[] patterns;

	/** Listed paths (without key) and their parent paths (exact matches only). */
	private final HashSet<String> exactPaths = new HashSet<>();

	PathPolicy( String spec )
	{
		this.spec = spec;

		String[] parts = StringUtil.tokenize( spec, ", " );
		ArrayList<WildcardStringMatcher> tmpPatterns = new ArrayList<>( parts.length * 2 );

		// Relative entries are skipped without an error.
		for( String path : parts ) {
			// only absolute paths are used
			if( !path.startsWith( "/" ) )
				continue;

			// path may include ":key" at end
			tmpPatterns.add( new WildcardStringMatcher( path, false, false ) );

			// a path without key and without trailing wildcard
			// also matches its sub paths and keys
			int colonPos = path.lastIndexOf( ':' );
			if( colonPos < 0 && !path.endsWith( "*" ) ) {
				tmpPatterns.add( new WildcardStringMatcher( path + "/*", false, false ) );
				tmpPatterns.add( new WildcardStringMatcher( path + ":*", false, false ) );
			}

			// store path without key and all its parent paths
			if( colonPos >= 0 )
				path = path.substring( 0, colonPos );
			// Example: "/a/b:k" stores "/a/b" and "/a". The root "/" is never stored, because
			// parentPath returns null for top-level paths.
			do {
				exactPaths.add( path );
				path = parentPath( path );
			} while( path != null );
		}

		patterns = tmpPatterns.toArray( new WildcardStringMatcher[tmpPatterns.size()] );
	}

	/** Return the original policy spec string. */
	String getSpec() {
		return spec;
	}

	/**
	 * Check whether the path is one of the exact paths
	 * or matches one of the patterns.
	 */
	boolean matchesPath( String path ) {
		// Exact paths let parents of listed paths match: with "/a/b" listed, "/a" matches but
		// "/a/c" does not.
		return exactPaths.contains( path ) || matchesPattern( path );
	}

	/**
	 * Check whether a path string matches one of the patterns.
	 */
	boolean matchesPattern( String path ) {
		for( WildcardStringMatcher pattern : patterns ) {
			if( pattern.hasFeature( path ) )
				return true;
		}
		return false;
	}

	/**
	 * Check whether the combination {@code path:key} matches one of the patterns.
	 */
	boolean matchesPair( String path, String key ) {
		// Uses the same ':' separator as keyed entries in the spec.
		String combined = path + ":" + key;
		for( WildcardStringMatcher pattern : patterns ) {
			if( pattern.hasFeature( combined ) )
				return true;
		}
		return false;
	}

	/** Return the parent path or {@code null} when there is no parent. */
	private static String parentPath( String path ) {
		int slash = path.lastIndexOf( '/' );
		// A slash at index 0 ("/a") or no slash at all means there is no parent.
		if( slash <= 0 )
			return null;
		return path.substring( 0, slash );
	}
}
