/*
 * Pairs a name with a ScaleInfo target and a mutable counter. Equality uses name and target. The
 * count is excluded, so incrementing does not change how a key behaves in a hashed collection.
 */
package com.garvodor;

public class CountedKey
{
    private final String name;
    private final ScaleInfo target;
    private int count;

    public CountedKey(String name, ScaleInfo target)
    {
        this.name = name;
        this.target = target;
    }

    public String getName()
    {
        return name;
    }

    public ScaleInfo getTarget()
    {
        return target;
    }

    public int getCount()
    {
        return count;
    }

    public void increment()
    {
        count++;
    }

    @Override
    public int hashCode()
    {
        // Hashing only the target is consistent with equals, because equal keys always share an
        // equal target.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CountedKey)) {
            return false;
        }
        return
            name.equals(((CountedKey)o).name) &&
            target.equals(((CountedKey)o).target);
    }

    @Override
    public String toString()
    {
        return name + '[' + target + '(' + count + ")]";
    }
}
