/*
 * Immutable holder for a value, a boolean flag and an extra object. The copying constructor keeps
 * flag and extra from another instance and swaps in a new value.
 */
package com.garvodor;

public class CellConstraintRef
{
	private final Object value;
	private final boolean flag;
	private final Object extra;

	public CellConstraintRef(Object value) {
		// Defaults to flag false and extra null.
		this(value, false, null);
	}

	public CellConstraintRef(Object value, boolean flag, Object extra) {
		this.value = value;
		this.flag = flag;
		this.extra = extra;
	}

	public CellConstraintRef(CellConstraintRef copy, Object value) {
		this(value, copy.flag, copy.extra);
	}

	public Object getValue() {
		return value;
	}

	public boolean isFlag() {
		return flag;
	}

	public Object getExtra() {
		return extra;
	}
}
