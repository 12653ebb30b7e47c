package com.garvodor;

/**
 * A feature provider for matching camel-case text.
 *
 *
 */
public class CamelCaseMatcher
	implements FeatureProvider
{
	private final String pattern;
	private final int patternLength;

	public CamelCaseMatcher( String pattern ) {
		this.pattern = pattern;
		// A null pattern gives length 0.
		patternLength = (pattern != null) ? pattern.length() : 0;
	}

	@Override
	public boolean hasFeature( String tag ) { return matchWithPositions( tag, null ); }

	public boolean matchWithPositions( String tag, IntList result ) {
		if( tag == null )
			return false;

		// no pattern matches everything
		if( pattern == null )
			return true;

		// test for a totally correct match
		if( tag.equals( pattern ) )
			return true;

		int len = tag.length();
		// An empty pattern matches only an empty tag, through the equals check above.
		if( len == 0 || patternLength == 0 || patternLength > len )
			return false;

		// first characters must be equal
		if( pattern.charAt( 0 ) == tag.charAt( 0 ) ) {
			if( result != null )
				result.add( 0 );
		} else
			return false;

		// Positions are collected as pairs of run start and run end (exclusive). For example,
		// "NPE" against "NullPointerException" yields 0,1,4,5,11,12.
		int tpos = 1;
		int spos = 1;
		while( spos < patternLength ) {
			if( tpos >= len )
				return false;

			// test for upper or lower character match
			char s = pattern.charAt( spos++ );
			char t = tag.charAt( tpos++ );
			if( s == t )
				continue;

			// expected character must be uppercase
			if( !Character.isUpperCase( s ) )
				return false;

			// found tag's beginning of the next word
			if( Character.isUpperCase( t ) )
				return false;

			// The mismatched tag character ends the current run.
			if( result != null )
				result.add( tpos - 1 );

			// skip to the next uppercase character in the tag
			for(;;) {
				if( tpos >= len )
					return false;
				t = tag.charAt( tpos++ );
				if( Character.isUpperCase( t ) )
					break;
			}

			// The uppercase tag character must equal the pattern character. Its position starts
			// the next run.
			if( t != s )
				return false;
			if( result != null )
				result.add( tpos - 1 );
		}

		if( result != null )
			result.add( tpos );

		return true;
	}

	@Override
	public int[] getFeatureValues( String tag ) {
		// A null tag gives null. A null pattern or an exact match gives one run covering the whole
		// tag.
		if( tag == null )
			return null;

		// handle special cases
		if( pattern == null || tag.equals( pattern ) )
			return new int[] { 0, tag.length() };

		IntList values = new IntList();
		if( !matchWithPositions( tag, values ) )
			return null;

		int[] val = values.toArray();

		// Turns each end position into a length. For the example above, 0,1,4,5,11,12 becomes
		// 0,1,4,1,11,1.
		for( int i = 0; i < val.length; i += 2 )
			val[ i + 1 ] = val[ i + 1 ] - val[ i ];

		return val;
	}
}
