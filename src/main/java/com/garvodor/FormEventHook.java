/*
 * Interface with no methods, fields or supertypes declared.
 */
package com.garvodor;

public interface FormEventHook
{
}
