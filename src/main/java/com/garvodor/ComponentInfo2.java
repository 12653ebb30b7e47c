/*
 * Data holder tied to one LayoutNode owner: any code can change the public fields, while size,
 * required flag, children and names are set from within the package and read through the getters.
 */
package com.garvodor;

public final class ComponentInfo2
{
	public int type;
	public PaddingType target;
	public boolean active;

	int width;
	int height;
	boolean required;
	PaddingType[] children;
	String[] names;

	LayoutNode owner;

	ComponentInfo2( LayoutNode owner ) {
		this.owner = owner;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isRequired() {
		return required;
	}

	public PaddingType[] getChildren() {
		return children;
	}

	public String[] getNames() {
		return names;
	}
}
