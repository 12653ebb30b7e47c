package com.garvodor;

import java.util.StringTokenizer;

/**
 * Represents a version number. The version number may optionally have corresponding
 * build number.
 */
public class VersionNumber
    implements Comparable
{
    private final String text;

    private final int parts[];

    private final String suffix;

    public VersionNumber( int version[], String suffix )
    {
        // Starts with room for about three characters per part.
        StringBuilder buffer = new StringBuilder( version.length * 3 );
        for( int i = 0; i < version.length; i++ ) {
            if( i > 0 ) buffer.append( '.' );
            buffer.append( version[ i ] );
        }

        text = buffer.toString();
        // The caller's array is stored as is, so later changes to it show up in this version.
        parts = version;
        this.suffix = suffix;
    }

    public VersionNumber( String text )
    {
        this.text = text;
        parts = parse( text );
        suffix = null;
    }

    /**
     * Parses a version number in format 1.2.3.4 and returns it a int array.
     *
     * @throws NumberFormatException if parsing fails
     */
    public static int[] parse( String text )
    {
        // StringTokenizer skips empty tokens, so "1..2" parses as [1, 2] and an empty string gives
        // an empty array.
        StringTokenizer st = new StringTokenizer( text, "." );
        int[] result = new int[ st.countTokens() ];
        for( int i = 0; i < result.length; i++ )
            result[ i ] = Integer.parseInt( st.nextToken() );

        return result;
    }

    /**
     * Checks whether the given text specifies a valid version number.
     *
     * @return true if the version number is valid
     */
    public static boolean isValid( String text )
    {
        try {
            parse( text );
            return true;
        }
        catch( NumberFormatException e ) {
            return false;
        }
    }

    /**
     * Compares this version number with another.
     *
     * @param other the other version number
     * @return less than zero if this version number comes before the other,
     *         greater than zero if after, zero if both are the same
     */
    public int compareVersion( VersionNumber other )
    {
        int l1 = parts.length;
        int l2 = other.parts.length;
        // Missing trailing parts count as zero, so 1.2 and 1.2.0 compare as equal.
        int max = Math.max( l1, l2 );
        for( int i = 0; i < max; i++ ) {
            int v1 = i < l1 ? parts[ i ] : 0;
            int v2 = i < l2 ? other.parts[ i ] : 0;
            if( v1 != v2 )
                return v1 - v2;
        }

        return 0;
    }

    public boolean equals( Object obj )
    {
        if( obj == this )
            return true;
        if( !( obj instanceof VersionNumber ) )
            return false;
        // Equality goes by the text, so 1.2 and 1.2.0 are unequal here even though compareVersion
        // returns 0 for them.
        return text.equals( ( ( VersionNumber ) obj ).text );
    }

    public int hashCode()
    {
        return text.hashCode();
    }

    public String toString()
    {
        return text;
    }

    /**
     * Returns a truncated version of this version number.
     */
    public String getShortVersion()
    {
        // Keeps at most four parts. Any further parts are shown as a build number.
        return formatTruncated( 4 );
    }

    public String formatTruncated( int length )
    {
        // Trailing zeros are trimmed but never the first part. For [1,2,0,0,5] with length 4 the
        // result is "1.2 (Build 5)". With suffix "beta" it is "1.2 beta (Build 5)".
        int effectiveLength = Math.min( length, parts.length ) - 1;
        while( effectiveLength > 0 && parts[ effectiveLength ] == 0 )
            effectiveLength--;

        StringBuilder buffer = new StringBuilder( parts.length * 3 );
        for( int i = 0; i <= effectiveLength; i++ ) {
            if( i > 0 ) buffer.append( '.' );
            buffer.append( parts[ i ] );
        }

        if( suffix != null && suffix.length() > 0 )
            buffer.append( ' ' ).append( suffix );

        if( length < parts.length ) {
            buffer.append( " (Build " );
            for( int i = length; i < parts.length; i++ ) {
                if( i > length ) buffer.append( '.' );
                buffer.append( parts[ i ] );
            }
            buffer.append( ')' );
        }

        return buffer.toString();
    }

    public int compareTo( Object o )
    {
        // Throws ClassCastException for anything other than a VersionNumber.
        return compareVersion( ( VersionNumber ) o );
    }
}
