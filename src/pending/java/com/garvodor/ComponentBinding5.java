package com.garvodor;

/**
 * Holds a target and a name in final fields, with no null checks.
 */
public class ComponentBinding5
{
	public final ComponentRef2 target;
	public final String name;

	public ComponentBinding5( ComponentRef2 target, String name ) {
		this.target = target;
		this.name = name;
	}
}
