package com.garvodor;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders component ids as the components were registered with the code writer (their order in
 * the container); unknown ids come last.
 */
class ComponentOrder
	implements Comparator<Object>
{
	private final Map<String, Integer> indices = new HashMap<>();

	ComponentOrder( GroupLayoutCodeWriter writer ) {
		for( String id : writer.componentsById.keySet() )
			indices.put( id, indices.size() );
	}

	@Override
	public int compare( Object id1, Object id2 ) {
		return Integer.compare( indexOf( id1 ), indexOf( id2 ) );
	}

	private int indexOf( Object id ) {
		Integer index = indices.get( id );
		return (index != null) ? index : Integer.MAX_VALUE;
	}
}
