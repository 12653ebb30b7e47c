/*
 * Pairs a display name with a value; equality compares values only, while ordering and toString
 * use the name.
 */
package com.garvodor;

/**
 * Named value item; equal to other items or plain objects with the same value.
 */
public class NamedValue2
	implements Comparable
{
	public final String name;
	public final Object value;

	public NamedValue2( String name, Object value ) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals( Object o ) {
		// Unwrapping makes an item equal to its raw value; for example, new NamedValue2("A",
		// 1).equals(1) is true.
		if( o instanceof NamedValue2 )
			o = ((NamedValue2)o).value;
		return (value == o) || (value != null && value.equals( o ));
	}

	@Override
	public String toString() {
		return name;
	}

	public int compareByName( NamedValue2 o ) {
		return name.compareToIgnoreCase( o.name );
	}

	public static NamedValue2 findByValue( NamedValue2[] items, Object value ) {
		// Returns the first item whose value matches, or null if none does.
		for( NamedValue2 f : items )
			if( StringUtil.safeEquals( value, f.value ) )
				return f;
		return null;
	}

	@Override
	public int compareTo( Object o ) {
		return compareByName( (NamedValue2) o );
	}
}
