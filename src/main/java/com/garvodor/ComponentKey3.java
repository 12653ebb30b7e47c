package com.garvodor;

import java.awt.Component;

public class ComponentKey3
{
    public Component component;
    public Comparable key;

    /**
     * component must be non-null; hashCode dereferences it.
     */
    public ComponentKey3( Component component, Comparable key )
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
        if( !( obj instanceof ComponentKey3 ) )
            return false;

        ComponentKey3 componentKey2 = ( ComponentKey3 ) obj;
        try
        {
            // Components match by identity, and keys by compareTo rather than equals.
            boolean equals = component == componentKey2.component;
            if( key == null )
            {
                return equals && componentKey2.key == null;
            }
            else
            {
                return equals && key.compareTo( componentKey2.key ) == 0;
            }
        }
        catch( Exception e )
        {
            return false;
        }
    }
}
