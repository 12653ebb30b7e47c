package com.garvodor;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Control filters per animated effect and class.
 */
public class EditorFilterRegistry {
	private static EditorFilterRegistry instance;
	
	private Set globalFilters = new HashSet();
	private Map classFilters = new HashMap();
	
	/**
	 * Created lazily. The static synchronized method ensures a single instance.
	 */
	public synchronized static EditorFilterRegistry getInstance() {
		if (instance == null) {
			instance = new EditorFilterRegistry();
		}
		return instance;
	}

    private EditorFilterRegistry() {
    }
    
    /**
     * Enable the effect for all components.
     */
	public synchronized void addGlobal(AnimatedEffect effect) {
		globalFilters.add(effect);
	}
	
	/**
	 * Add a class or interface to the list of filters for the given effect.
	 */
	public synchronized void addClass(AnimatedEffect effect, Class clazz) {
		// Creates the set on the first add for an effect. Adding the same class again has no
		// effect.
		Set filters = (Set) classFilters.get(effect);
		if (filters == null) {
			filters = new HashSet();
			classFilters.put(effect, filters);
		}
		filters.add(clazz);
	}

	/**
	 * Add classes or interfaces to the list of filters for the given effect.
	 */
	public synchronized void addClasses(AnimatedEffect effect, Class[] clazz) {
		for (int i = 0; i < clazz.length; i++) {
			addClass(effect, clazz[i]);
		}
	}

	/**
	 * Remove a global filter for the effect.
	 */
	public synchronized void removeGlobal(AnimatedEffect effect) {
		globalFilters.remove(effect);
	}
	
	/**
	 * Remove a class or interface from the filters for the given effect.
	 */
	public synchronized void removeClass(AnimatedEffect effect, Class clazz) {
		Set filters = (Set) classFilters.get(effect);
		if (filters == null)
			return;
		
		filters.remove(clazz);
		// Empty sets are dropped, so accepts() returns false without iterating.
		if (filters.size() == 0) {
			classFilters.remove(effect);
		}
	}
	
	/**
	 * Remove classes or interfaces from the filters for the given effect.
	 */
	public synchronized void removeClasses(AnimatedEffect effect, Class[] clazz) {
		for (int i = 0; i < clazz.length; i++) {
			removeClass(effect, clazz[i]);
		}
	}
	
	/**
	 * Returns {@code true} if the effect should act upon the component.
	 */
	public synchronized boolean accepts(AnimatedEffect effect, Component component) {
		// A global effect accepts every component, and its class filters are not consulted.
		if (globalFilters.contains(effect)) {
			return true;
		}
		Set filters = (Set) classFilters.get(effect);
		if (filters == null)
			return false;
		
		Class cls = component.getClass();
		for (Iterator it = filters.iterator(); it.hasNext(); ) {
			Class filtered = (Class) it.next();
			// isAssignableFrom also matches subclasses and implementing classes. A null component
			// throws NullPointerException.
			if (filtered.isAssignableFrom(cls))
				return true;
		}
		return false;
	}

}
