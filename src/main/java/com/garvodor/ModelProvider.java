/*
 * Gives access to a model's validation messages.
 */
package com.garvodor;

public interface ModelProvider
{
	ValidationMessages getValidationMessages();
}
