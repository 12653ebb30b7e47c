/*
 * Decides whether each item is accepted, given its source file context.
 */
package com.garvodor;

public interface ItemFilter
{
    public boolean accept(FileContext source, SerializableItem nodeTag);
}
