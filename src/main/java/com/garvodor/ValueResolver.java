/*
 * Resolves a named value for a bean from a class name and a boolean flag.
 */
package com.garvodor;

public interface ValueResolver {
	public Object resolveValue( Object bean, String className, String name, boolean defValue );
}
