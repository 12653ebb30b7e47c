package com.garvodor;

/**
 * Marker interface.
 */
public interface Marker3
{
}
