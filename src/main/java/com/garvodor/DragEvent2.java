package com.garvodor;

public class DragEvent2 {
    public static final String RESIZE = "resize";
    public static final String MOVE = "move";
    public static final String CREATE = "create";
    private Object payload;

    public DragEvent2() {
    }

    public DragEvent2(Object payload) {
        this.payload = payload;
    }

    /**
     * Copies only the payload reference, so both events share the payload object.
     */
    public DragEvent2(DragEvent2 source) {
        this.payload = source.payload;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setPayload(Object v) {
        this.payload = v;
    }
}
