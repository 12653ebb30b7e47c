/*
 * Keeps a most-recent-first list of at most capacity items, 20 by default, and fires a change
 * event to listeners after each mutation.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.ChangeListener;

/**
 * List of recent elements.
 * The most recent element is always first.
 */
public class RecentList<E> {
	private final ArrayList<E> items = new ArrayList<>();
	private final int capacity;
	private final ChangeNotifier notifier = new ChangeNotifier( this );

	public RecentList() {
		this( 20 );
	}

	public RecentList( int capacity ) {
		this.capacity = capacity;
	}

	public int size() {
		return items.size();
	}

	public Object[] toObjectArray() {
		return items.toArray();
	}

	public E[] toArray( E[] a ) {
		return items.toArray( a );
	}

	/**
	 * Copies the array as given, with no capacity trim or duplicate removal.
	 */
	public void setAll( E[] a ) {
		items.clear();
		items.ensureCapacity( a.length );
		for( E e : a )
			items.add( e );
		notifier.fireStateChanged();
	}

	public void addRecent( E e ) {
		// Removing first avoids duplicates, so re-adding an existing item moves it to the front.
		items.remove( e );

		items.add( 0, e );

		// Trims the tail: with capacity 3 and items [c,b,a], adding d gives [d,c,b].
		while( items.size() > capacity )
			items.remove( capacity );

		notifier.fireStateChanged();
	}

	public void removeItem( E e ) {
		items.remove( e );
		notifier.fireStateChanged();
	}

	public void clear() {
		items.clear();
		notifier.fireStateChanged();
	}

	public void addChangeListener( ChangeListener l ) {
		notifier.addChangeListener( l );
	}

	public void removeChangeListener( ChangeListener l ) {
		notifier.removeChangeListener( l );
	}
}
