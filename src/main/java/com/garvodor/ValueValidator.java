/*
 * Checks one value and returns its ValidationResult.
 */
package com.garvodor;

public interface ValueValidator<T>
{
	ValidationResult validate(T value);
}
