/*
 * List model that keeps its elements sorted as long as they arrive through addElement or the array
 * constructors; the order comes from the comparator, or from natural ordering when it is null.
 * addElement finds each slot with binarySearch over the current contents.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * ListModel that sorts new elements added by addElement().
 *
 */
public class SortedListModel<E>
	extends DefaultListModel<E>
{
	private Comparator<E> comparator;

	public SortedListModel() {
		super();
	}

	public SortedListModel( Comparator<E> comparator ) {
		super();
		this.comparator = comparator;
	}

	public SortedListModel(E[] initialElements) {
		this(initialElements, null);
	}

	public SortedListModel(E[] initialElements, Comparator<E> comparator) {
		super();
		this.comparator = comparator;

		// Sorted into a copy, leaving the caller's array unchanged.
		E[] sortedElements = sortedCopy(initialElements, comparator);
		ensureCapacity(sortedElements.length);
		for (E e : sortedElements)
			super.addElement(e);
	}

	@Override
	public void addElement( E obj )
	{
		if( getSize() == 0 )
			super.addElement( obj );
		else {
			int idx = binarySearch( this, obj, comparator );
			// Example: adding 6 to [2, 5, 8] searches to -3, which maps to index 2; a found equal
			// element gets the new one inserted at its index, before it.
			insertElementAt( obj, (idx < 0) ? -idx - 1 : idx );
		}
	}

	static <E> E[] sortedCopy( E[] a, Comparator<E> c ) {
		E[] copy;
		copy = a.clone();
		Arrays.sort( copy, c );
		return copy;
	}

	// Returns the index of the key, or -(insertion point + 1) if the key is not in the list model.
	@SuppressWarnings("unchecked")
	static <E> int binarySearch( ListModel<E> list, E key, Comparator<E> c ) {
		int low = 0;
		int high = list.getSize() - 1;

		while( low <= high ) {
			int mid = (low + high) / 2;
			E midVal = list.getElementAt( mid );
			int cmp;

			if( c != null )
				cmp = c.compare( midVal, key );
			else
				cmp = ((Comparable)midVal).compareTo( key );

			if( cmp < 0 )
				low = mid + 1;
			else if( cmp > 0 )
				high = mid - 1;
			else
				return mid; // key found
		}
		return -(low + 1);  // key not found
	}
}
