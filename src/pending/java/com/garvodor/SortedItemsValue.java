package com.garvodor;

import java.awt.Color;
import java.util.Arrays;

/**
 * Value with a color and a fixed list of items that is reported as sorted.
 */
public class SortedItemsValue
	extends NamedValueBase
{
	private final Color color;
	private final ComponentHandles2[] items;

	public SortedItemsValue( String name, String id, Color color, ComponentHandles2[] items ) {
		this( name, id, color, items, false );
	}

	public SortedItemsValue( String name, String id, Color color, ComponentHandles2[] items, boolean sort ) {
		super( name, id, null );
		// Always marked as modified.
		setModified( true );
		// Sorts the caller's array in place.
		if( sort )
			sortItems( items );
		this.color = color;
		this.items = items;
	}

	public static void sortItems( ComponentHandles2[] items ) {
		// Case-insensitive order by display name, e.g. "apple" before "Banana".
		Arrays.sort( items, ( e1, e2 ) -> {
			String n1 = e1.getDisplayName();
			String n2 = e2.getDisplayName();
			return n1.compareToIgnoreCase( n2 );
		} );
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public Object getValue() {
		return null;
	}

	/**
	 * Ignores the value: getValue is always null, while isValueSet always reports true.
	 */
	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isValueSet() {
		return true;
	}

	@Override
	public ComponentHandles2[] getItems() {
		return items;
	}

	@Override
	public boolean isSorted() {
		return true;
	}
}
