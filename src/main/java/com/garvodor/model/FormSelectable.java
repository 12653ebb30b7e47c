package com.garvodor.model;

/**
 * An object of a form that can be selected in the designer (components and binding groups).
 */
public interface FormSelectable
{
}
