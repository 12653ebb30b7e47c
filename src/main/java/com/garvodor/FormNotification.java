package com.garvodor;

/**
 * Marker of the parameters (keys) a ChangeListener2 block transform is set up with.
 */
public interface FormNotification
{
}
