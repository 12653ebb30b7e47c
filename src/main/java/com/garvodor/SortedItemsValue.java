package com.garvodor;

import java.util.Arrays;

import javax.swing.Icon;

/**
 * Group node of the properties table: an icon and a fixed list of items; its label counts the
 * items that are set.
 */
public class SortedItemsValue
	extends NamedValueBase
{
	private final Icon icon;
	private final PropertyTableNode[] items;

	public SortedItemsValue( String name, String id, Icon icon, PropertyTableNode[] items ) {
		this( name, id, icon, items, false );
	}

	public SortedItemsValue( String name, String id, Icon icon, PropertyTableNode[] items, boolean sort ) {
		super( name, id, null );
		// Always marked as modified.
		setModified( true );
		// Sorts the caller's array in place.
		if( sort )
			sortItems( items );
		this.icon = icon;
		this.items = items;
	}

	public static void sortItems( PropertyTableNode[] items ) {
		// Case-insensitive order by display name, e.g. "apple" before "Banana".
		Arrays.sort( items, ( e1, e2 ) -> {
			String n1 = e1.getDisplayName();
			String n2 = e2.getDisplayName();
			return n1.compareToIgnoreCase( n2 );
		} );
	}

	@Override
	public Icon getStatusIcon() {
		return icon;
	}

	@Override
	public Object getValue() {
		return null;
	}

	/**
	 * Ignores the value: getValue is always null, while isDefaultValueModified always reports true.
	 */
	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isDefaultValueModified() {
		return true;
	}

	@Override
	public PropertyTableNode[] getChildNodes() {
		return items;
	}

	@Override
	public boolean showsSetCount() {
		return true;
	}
}
