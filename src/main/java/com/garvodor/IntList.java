package com.garvodor;

import java.util.Arrays;

/**
 * A growable list of ints.
 */
public class IntList
{
	private int[] values;
	private int size;

	public IntList() {
		this( 10 );
	}

	public IntList( int initialCapacity ) {
		values = new int[Math.max( initialCapacity, 1 )];
	}

	/**
	 * A list holding a copy of the given values.
	 */
	public IntList( int[] values ) {
		this.values = Arrays.copyOf( values, Math.max( values.length, 1 ) );
		size = values.length;
	}

	public int size() {
		return size;
	}

	public void add( int value ) {
		if( size == values.length )
			values = Arrays.copyOf( values, size * 2 );
		values[size++] = value;
	}

	public int get( int index ) {
		if( index >= size )
			throw new IndexOutOfBoundsException( "Index: " + index + ", Size: " + size ); //NON-NLS
		return values[index];
	}

	/**
	 * Returns the index of the first occurrence of value, or -1.
	 */
	public int indexOf( int value ) {
		for( int i = 0; i < size; i++ ) {
			if( values[i] == value )
				return i;
		}
		return -1;
	}

	/**
	 * Removes the value at the index and returns it.
	 */
	public int removeAt( int index ) {
		int value = get( index );
		System.arraycopy( values, index + 1, values, index, size - index - 1 );
		size--;
		return value;
	}

	public void sort() {
		Arrays.sort( values, 0, size );
	}

	public int[] toArray() {
		return Arrays.copyOf( values, size );
	}
}
