/*
 * Carries an arbitrary payload object for drag events and defines string names for the resize,
 * move and create operations.
 */
package com.garvodor;

public class DragEventBase {
    public static final String RESIZE = "resize";
    public static final String MOVE = "move";
    public static final String CREATE = "create";
    private Object payload;

    public DragEventBase() {
    }

    public DragEventBase(Object payload) {
        this.payload = payload;
    }

    /**
     * Shares the source's payload reference; the payload object itself is not copied.
     */
    public DragEventBase(DragEventBase source) {
        this.payload = source.payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setPayload(Object v) {
        this.payload = v;
    }
}
