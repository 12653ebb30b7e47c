/*
 * Immutable pair of a component reference and a name, both set in the constructor.
 */
package com.garvodor;

public class ComponentBinding5
{
	public final ComponentRef target;
	public final String name;

	public ComponentBinding5( ComponentRef target, String name ) {
		this.target = target;
		this.name = name;
	}
}
