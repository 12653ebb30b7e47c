package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Set implementation on top of an ArrayList.
 * This implementation considers two objects equal according to equals().
 * It is optimized for small sets.
 */
public class ArrayListSet
	extends SetBase
{
	private final List items;


	public static ArrayListSet of(Object item1) {
		ArrayListSet set = new ArrayListSet();
		set.add(item1);
		return set;
	}

	public static ArrayListSet of(Object item1, Object item2) {
		ArrayListSet set = new ArrayListSet();
		set.add(item1);
		set.add(item2);
		return set;
	}

	public static ArrayListSet of(Object item1, Object item2, Object item3) {
		ArrayListSet set = new ArrayListSet();
		set.add(item1);
		set.add(item2);
		set.add(item3);
		return set;
	}


	/**
	 * Creates an empty set with an initial capacity of one.
	 */
	public ArrayListSet() {
		// Capacity one suits the intended use as a very small set.
		this(1);
	}

	/**
	 * @param initialCapacity the initial capacity of the list
	 */
	public ArrayListSet(int initialCapacity) {
		items = new ArrayList(initialCapacity);
	}

	public ArrayListSet(Collection collection) {
		this();
		addAll(collection);
	}

	@Override
	public boolean add(Object object) {
		// Duplicates by equals() are rejected, and null may be stored once. Each add scans the
		// list, so it costs O(n). Iteration follows insertion order.
		if (items.contains(object))
			return false;
		return items.add(object);
	}

	@Override
	public boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public final boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public final Object[] toArray() {
		return items.toArray();
	}

	@Override
	public final Object[] toArray(Object[] array) {
		return items.toArray(array);
	}

	@Override
	public final Iterator iterator() {
		// Removing through the iterator bypasses remove() but cannot create duplicates.
		return items.iterator();
	}

	@Override
	public final int size() {
		return items.size();
	}

	@Override
	public final boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public final boolean containsAll(Collection collection) {
		// An empty collection yields true.
		return items.containsAll(collection);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
