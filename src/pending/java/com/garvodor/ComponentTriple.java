package com.garvodor;

/**
 * Holds three form models and an optional key. The key stays null when the three-argument
 * constructor is used.
 */
public class ComponentTriple
    implements Marker3
{
    private FormModel2 third;
    private FormModel2 second;
    private FormModel2 first;
    private ByteKey extra;

    public ComponentTriple( FormModel2 first, FormModel2 second, FormModel2 third )
    {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public ComponentTriple( FormModel2 first, FormModel2 second, FormModel2 third, ByteKey extra )
    {
        this.third = third;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    public FormModel2 getFirst()
    {
        return first;
    }

    public FormModel2 getSecond()
    {
        return second;
    }

    public FormModel2 getThird()
    {
        return third;
    }

    public ByteKey getExtra()
    {
        return extra;
    }

    public boolean equals( Object o )
    {
        // A null argument fails this test and yields false.
        if( ! ( o instanceof ComponentTriple ) ) return false;
        ComponentTriple other = ( ComponentTriple ) o;
        // Only the three models are compared. The extra key plays no part in equality.
        return other.getFirst().equals( first )
            && other.getSecond().equals( second )
            && other.getThird().equals( third );
    }
}
