package com.garvodor;

/**
 * Named value item; equal to other items or plain objects with the same value.
 */
public class LafListItem
	implements Comparable
{
	public final String name;
	public final Object value;

	public LafListItem( String name, Object value ) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals( Object o ) {
		if( o instanceof LafListItem )
			o = ((LafListItem)o).value;
		return (value == o) || (value != null && value.equals( o ));
	}

	@Override
	public String toString() {
		return name;
	}

	public int compareByName( LafListItem o ) {
		return name.compareToIgnoreCase( o.name );
	}

	/**
	 * Returns the first item with an equal value, or null when none matches.
	 */
	public static LafListItem findByValue( LafListItem[] items, Object value ) {
		for( LafListItem f : items )
			if( StringUtil.safeEquals( value, f.value ) )
				return f;
		return null;
	}

	@Override
	public int compareTo( Object o ) {
		return compareByName( (LafListItem) o );
	}
}
