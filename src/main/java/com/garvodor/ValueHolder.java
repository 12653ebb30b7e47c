package com.garvodor;

/**
 * Mutable holder for a single value.
 */
public class ValueHolder<T> {

/**
 * Read and assigned directly; it stays null unless the one-argument constructor supplied a value.
 */
public T value;

public ValueHolder() {}

public ValueHolder( final T defValue ) {value = defValue;}

}
