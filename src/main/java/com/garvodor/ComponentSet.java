/*
 * Collects layout cells in a hash set created on the first add, and keeps a spanning flag that
 * only turns on until clear() drops both. A null set counts as empty, so size, getComponents and
 * contains answer as for no cells.
 */
package com.garvodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ComponentSet
{
	Set<LayoutNode> components;
	boolean spanning;

	void add( LayoutNode cell, boolean spanning ) {
		if( components == null )
			components = new HashSet<>();
		components.add( cell );
		if( spanning )
			this.spanning = true;
	}

	void addAll(ComponentSet left ) {
		if( left.size() > 0 ) {
			if( components == null )
				components = new HashSet<>();
			components.addAll( left.components );
			if( left.spanning)
				spanning = true;
		}
	}

	int size() {
		return (components != null) ? components.size() : 0;
	}

	Collection<LayoutNode> getComponents() {
		if( components != null )
			return components;
		return Collections.emptyList();
	}

	boolean contains( LayoutNode node ) {
		return components != null
			   ? components.contains( node )
			   : false;
	}

	void clear() {
		components = null;
		spanning = false;
	}
}
