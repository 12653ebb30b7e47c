package com.garvodor;

import java.util.EventObject;

/**
 * Add some key to the event.
 */
public class KeyedEvent extends EventObject {
    /**
     * Set once at construction and may be null; it is not checked.
     */
    public final String key;

    public KeyedEvent(Object object, String key) {
        super(object);
        this.key = key;
    }
}
