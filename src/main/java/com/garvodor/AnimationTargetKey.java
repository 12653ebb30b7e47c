/*
 * Compound key pairing a component, matched by identity, with an optional Comparable, and
 * overriding equals and hashCode so it can serve as a hash-table key.
 */
package com.garvodor;

import java.awt.Component;

public class AnimationTargetKey
{
    public Component component;
    public Comparable key;

    public AnimationTargetKey( Component component, Comparable key )
    {
        this.component = component;
        this.key = key;
    }

    @Override
    public int hashCode()
    {
        int hashCode = component.hashCode();
        if( key != null )
            hashCode = hashCode & key.hashCode();
        return hashCode;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( !( obj instanceof AnimationTargetKey ) )
            return false;

        AnimationTargetKey componentKey2 = ( AnimationTargetKey ) obj;
        try
        {
            boolean equals = component == componentKey2.component;
            if( key == null )
            {
                return equals && componentKey2.key == null;
            }
            else
            {
                // Keys match when compareTo returns 0. If compareTo throws, for instance on a key
                // of another type or on a null other key, the catch below answers false.
                return equals && key.compareTo( componentKey2.key ) == 0;
            }
        }
        catch( Exception e )
        {
            return false;
        }
    }
}
