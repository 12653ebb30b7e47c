package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Components that are added to a container as a group (paste or insert), with the index
 * they go to (-1 for the end) and whether they are nested in another container of the group.
 */
public class ComponentInsertRequest
{
	private final FormComponent[] components;
	private final int index;
	private final boolean nested;

	public ComponentInsertRequest( FormComponent[] components, int index, boolean nested ) {
		this.components = components;
		this.index = index;
		this.nested = nested;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	/** The index in the container the components go to. */
	public int getIndex() {
		return index;
	}

	public boolean isNested() {
		return nested;
	}
}
