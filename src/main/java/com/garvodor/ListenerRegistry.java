package com.garvodor;

import java.util.Collection;
import java.util.Set;

/**
 * Receives {@link StringBundleData} objects through
 * {@link #dispatch(StringBundleData)} and hands them to
 * {@link #onEvent(StringBundleData)}.
 */
public abstract class ListenerRegistry {

    /**
     * Handles a dispatched, non-null data object.
     */
    protected abstract void onEvent(StringBundleData e);

    /**
     * Get all keys associated with this type.
     *
     * @param baseType the type
     * @return A set of keys
     */
    public abstract Set getNames(String baseType);

    /**
     * Check if the given type matches the filter.
     *
     * @param type the type
     * @param filter the filter
     * @return True if the type matches the filter
     */
    public abstract boolean matches(String type, Collection filter);

    /**
     * Passes the given object to {@link #onEvent(StringBundleData)};
     * {@code null} is ignored.
     * @param e the data object
     */
    public final void dispatch(StringBundleData e) {
        // Null is filtered here, so onEvent never receives null. Because dispatch is final,
        // subclasses cannot skip this check.
        if (e == null)
            return;

        onEvent(e);
    }
}
