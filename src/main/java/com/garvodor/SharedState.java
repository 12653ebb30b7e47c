package com.garvodor;

/**
 * The object a component registry shares with the code that works on its indexes; they
 * synchronize on it.
 */
public final class SharedState
{
}
