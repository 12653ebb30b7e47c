/*
 * Builds clear, addAll, removeAll and retainAll from the subclass's own add, remove and iterator;
 * each bulk method reports whether the set changed.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/** A base class for sets that implements the bulk operations through add, remove and iterator */
public abstract
class SetBase
implements Set
{
	public final void clear() {
		// Copies the elements first so remove never runs while this set's own iterator is open.
		final ArrayList valuePool = new ArrayList(this);
		final Iterator inner = valuePool.iterator();
		while (inner.hasNext())
			remove(inner.next());
	}

	public final boolean addAll(Collection values) {
		boolean modified = false;
		// Uses |= rather than || so every value is still added after one has changed the set.
		for (Object value : values)
			modified |= add(value);
		return modified;
	}

	public final boolean removeAll(Collection values) {
		boolean modified = false;
		for (Object value : values)
			modified |= remove(value);
		return modified;
	}

	public final boolean retainAll(Collection values) {
		boolean modified = false;
		final Iterator iter = iterator();
		while (iter.hasNext())
			if (!values.contains(iter.next()))
			{
				// Relies on the subclass iterator supporting remove.
				iter.remove();
				modified = true;
			}
		return modified;
	}
}
