/*
 * Interface that extends FormElement and declares no members of its own.
 */
package com.garvodor;

public interface FormElementSource
	extends FormElement
{
}
