package com.garvodor.designer.wrapper;

/**
 * Marker to mark beans that fake some functionality.
 */
public interface WrapperBean
{
}
