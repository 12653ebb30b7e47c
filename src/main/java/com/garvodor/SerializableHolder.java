package com.garvodor;

import java.io.Serializable;

/**
 * Serializable holder for a single object; the held object itself is not serialized (transient).
 */
public class SerializableHolder implements Serializable {
	/**
	 * Transient, so after deserialization getValue returns null.
	 */
	private final transient Object value;

	public SerializableHolder( Object value ) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
