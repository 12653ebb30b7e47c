/*
 * Passes the Double wrapper and primitive double classes to NumberPropertyEditor.
 */
package com.garvodor;

public class DoubleTypeMapping extends NumberPropertyEditor {

	public DoubleTypeMapping() {
		super(Double.class, Double.TYPE);
	}
}
