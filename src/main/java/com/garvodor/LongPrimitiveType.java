/*
 * Number property editor for both Long and the primitive long.
 */
package com.garvodor;

public class LongPrimitiveType extends NumberPropertyEditor {
	public LongPrimitiveType() {
		super(Long.class, Long.TYPE);
	}
}
