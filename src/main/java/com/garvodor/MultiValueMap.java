package com.garvodor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simplified Map implementation which stores at least one value for a key,
 * but maybe multiple values.
 */
public final class MultiValueMap
{
    /**
     * Invariant: a key maps to its single value, or to a ValueSet once a second add happens. A key
     * never maps to null.
     */
    private final Map map = new HashMap();

    /**
     * Adds a value for the given key.
     * @param key the key
     * @param value the value to add
     * @return true if value was added; otherwise false (i.e. if equal value was already for this key)
     */
    public boolean addValue(Object key, Object value) {
        Object o = map.get(key);
        if(o == null) {
            map.put(key, value);
            return true;
        }

        if(o instanceof ValueSet)
            return ((ValueSet)o).add(value);

        ValueSet valueset = new ValueSet();
        valueset.add(o);
        valueset.add(value);
        map.put(key, valueset);

        // Adding a value equal to the single stored one still converts the entry to a ValueSet.
        // For example, addValue(k, "a") twice returns true, then false.
        return !o.equals(value);
    }

    /**
     * Removes a value for the given key.
     * @param key the key
     * @param value the value to remove
     * @return true if value was removed; otherwise false (i.e. if value was not for this key)
     */
    public boolean removeValue(Object key, Object value) {
        Object o = map.get(key);
        if(o == null)
            return false;

        // A key whose ValueSet becomes empty stays in the map and still counts in size().
        if(o instanceof ValueSet)
            return ((ValueSet)o).remove(value);

        // Removing the only single value drops the key entirely.
        if(o.equals(value)) {
            map.remove(key);
            return true;
        }

        return false;
    }

    /**
     * Returns a Set of all values of the given key.
     * @param key the key
     * @return Unmodifiable Set of values.
     */
    public Set getValues(Object key) {
        Object o = map.get(key);
        if(o == null)
            return Collections.EMPTY_SET;

        if(o instanceof ValueSet)
            return Collections.unmodifiableSet((Set)o);

        // A lone value is wrapped in a new set, so callers always receive a Set.
        ArrayListSet valueset = new ArrayListSet();
        valueset.add(o);
        return Collections.unmodifiableSet(valueset);
    }

    /**
     * Returns an Iterator of all values of the given key.
     * @param key the key
     * @return Unmodifiable Iterator of values.
     */
    public Iterator valuesIterator(Object key) {
        // The iterator comes from an unmodifiable set, so calling remove on it throws.
        return Collections.unmodifiableSet(getValues(key)).iterator();
    }

    /**
     * Removes all values for the given key.
     * @param key the key
     * @return the previous values or null if there were no values
     */
    public Object removeKey(Object key) {
        // The returned object is either the single value or the ValueSet, not always a Set.
        return map.remove(key);
    }

    /**
     * Returns a Set of all keys.
     * @return Set of keys.
     */
    public Set keys() {
        // This is the HashMap's live key view, so removing from it removes entries from this map.
        return map.keySet();
    }

    /**
     * Returns a Set with Sets of values for each key.
     * @return a Set with ArrayListSets with values for each key
     */
    public Set valueSetsByKey() {
        // The result is a HashSet, so two keys holding equal value sets appear only once.
        Set set = new HashSet();
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext()) {
            Object key = iter.next();
            Object value = map.get(key);
            if(value instanceof ValueSet)
                set.add(new ArrayListSet((Collection)value));
            else if(value != null) {
                ArrayListSet valueset = new ArrayListSet();
                valueset.add(value);
                set.add(valueset);
            }
        }
        return set;
    }

    /**
     * Returns a Set of all values.
     * @return Set of values.
     */
    public Set allValues() {
        Set set = new HashSet();
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext()) {
            Object key = iter.next();
            Object value = map.get(key);
            if(value instanceof ValueSet)
                set.addAll((ValueSet)value);
            else if(value != null)
                set.add(value);
        }
        return set;
    }

    /**
     * Returns number of stored keys.
     * @return the number of keys stored in this map (same as <code>keys().size()</code>)
     */
    public int size() {
        return map.size();
    }

    /**
     * Removes all values.
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns information whether map is empty.
     * @return true if map is empty; otherwise false
     */
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Adds all given values for the given key.
     * @param key the key
     * @param values the values to add
     */
    public void addAll(Object key, Collection values) {
        Iterator iter = values.iterator();
        while(iter.hasNext())
            addValue(key, iter.next());
    }

    /**
     * Copies all mappings from the given map to this map.
     * @param set the map to copy
     */
    public void putAll(MultiValueMap set) {
        Iterator iter = set.keys().iterator();
        while(iter.hasNext()) {
            Object key = iter.next();
            addAll(key, set.getValues(key));
        }
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
