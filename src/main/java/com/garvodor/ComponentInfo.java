package com.garvodor;

import java.awt.Dimension;

/**
 * What the GroupLayout code writer needs to know about a component of the container.
 */
public class ComponentInfo
{
	/** The component name (its id in the layout). */
	public String id;
	/** The variable name in the generated code. */
	public String name;
	public Class<?> type;
	/** Whether a minimum, preferred or maximum size is set. */
	public boolean resizable;
	public Dimension size;
	public String text;
}
