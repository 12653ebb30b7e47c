/*
 * Combo box model that keeps elements in order. The initial array is sorted as a copy, and each
 * added element goes to its binary search position.
 */
package com.garvodor;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A sorted combo box model.
 */
public class SortedComboBoxModel<E>
	extends DefaultComboBoxModel<E>
{

private Comparator<E> comparator;

public SortedComboBoxModel() {

	super();
}

public SortedComboBoxModel( final E[] listData ) {

	this(listData, null);
}

public SortedComboBoxModel( final E[] listData, final Comparator<E> comparator ) {

	super(SortedListModel.sortedCopy(listData, comparator));
	this.comparator = comparator;
}

@Override
public void addElement( final E element ) {

	// An empty model needs no search.
	if( getSize() == 0 )
		super.addElement(element);
	else {
		int index = SortedListModel.binarySearch(this, element, comparator);
		// A negative result encodes the insertion point, for example -3 gives index 2; a found
		// equal element is inserted before it.
		insertElementAt(element, (index < 0) ? -index - 1 : index);
	}
}

}
