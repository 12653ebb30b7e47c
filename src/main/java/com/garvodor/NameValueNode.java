/*
 * A named node that stores name/value pairs in insertion order and keeps a parallel list of the
 * names for getNames. Both lists are created together on the first addPair call. Lookup, iteration
 * and getNames all handle the case where no pair has been added yet.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Named node that holds name/value pairs.
 */
public class NameValueNode
	extends AbstractNamedNode
{
	private List pairs;
	private List names;

	public NameValueNode(String elementName) {
		super(elementName);
	}

	/**
	 * A linear search that returns the first pair with an equal name, so when names repeat,
	 * getValue returns the earliest value.
	 */
	private NameValuePair findPair(String name) {
		if (pairs == null)
			return null;
		Iterator it = pairs.iterator();
		while (it.hasNext()) {
			NameValuePair nvp = (NameValuePair) it.next();
			if (nvp.getName().equals(name)) {
				return nvp;
			}
		}
		return null;
	}

	public Iterator iterator() {
		if (pairs == null) {
			return Collections.EMPTY_LIST.iterator();
		}
		return pairs.iterator();
	}

	@Override
	public void addPair(String name, String value)
	{
		final NameValuePair pair = new NameValuePair(name, value);
		if (pairs == null) {
			// Created together, so the names list always holds one entry per pair, in the same
			// order.
			pairs = new ArrayList(5);
			names = new ArrayList(5);
		}
		pairs.add(pair);
		names.add(pair.getName());
	}

	@Override
	public String getValue(String name)
	{
		final NameValuePair pair = findPair(name);
		return (pair == null) ? null : pair.getValue();
	}

	@Override
	public List getNames() {
		// A read-only view of the live name list, or the shared empty list before any pair exists.
		return names != null ? Collections.unmodifiableList(names) : Collections.EMPTY_LIST;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getName());
		Iterator it = iterator();
		while (it.hasNext()) {
			NameValuePair nvp = (NameValuePair) it.next();
			buf.append(' ');
			buf.append(nvp.toString());
		}
		return buf.toString();
	}
}
