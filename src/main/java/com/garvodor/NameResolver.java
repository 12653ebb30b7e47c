/*
 * Looks up the code generator for a component by its name.
 */
package com.garvodor;

public interface NameResolver
{
	ComponentCodeGen resolve( String componentName );
}
