/*
 * Holds three BigInteger values and an optional ByteKey, set only by the constructors and exposed
 * through getters.
 */
package com.garvodor;

import java.math.BigInteger;

public class ComponentTriple
    implements Marker3
{
    private BigInteger third;
    private BigInteger second;
    private BigInteger first;
    /**
     * Set only by the four-argument constructor.
     */
    private ByteKey extra;

    /**
     * Leaves extra null.
     */
    public ComponentTriple( BigInteger first, BigInteger second, BigInteger third )
    {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public ComponentTriple( BigInteger first, BigInteger second, BigInteger third, ByteKey extra )
    {
        this.third = third;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    public BigInteger getFirst()
    {
        return first;
    }

    public BigInteger getSecond()
    {
        return second;
    }

    public BigInteger getThird()
    {
        return third;
    }

    public ByteKey getExtra()
    {
        return extra;
    }

    /**
     * Equality compares only the three numbers, each with BigInteger.equals called on the other
     * object's value; extra plays no part.
     */
    public boolean equals( Object o )
    {
        if( ! ( o instanceof ComponentTriple ) ) return false;
        ComponentTriple other = ( ComponentTriple ) o;
        return other.getFirst().equals( first )
            && other.getSecond().equals( second )
            && other.getThird().equals( third );
    }
}
