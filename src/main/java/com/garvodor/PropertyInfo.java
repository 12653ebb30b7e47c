/*
 * Holds a property's name, type, description and flags, taken either from a JavaBeans descriptor
 * or from explicit values. Only the short description can change after construction.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;

/**
 * Information about a property.
 */
class PropertyInfo
{
	/**
	 * Distinct bits, so both can be combined: FLAG_PRIMARY | FLAG_SECONDARY is 3.
	 */
	static final int FLAG_PRIMARY = 1 << 0;
	static final int FLAG_SECONDARY = 1 << 1;

	private final String name;
	private String shortDescription;
	private final Class<?> type;
	private final boolean preferredBinding;
	private final boolean expert;
	private final boolean readOnly;
	private final int index;
	private final PropertyDescriptor descriptor;

	PropertyInfo( PropertyDescriptor pd, boolean preferredBinding, int index ) {
		name = pd.getName();
		shortDescription = pd.getShortDescription();
		type = pd.getPropertyType();
		// True if the caller asks for it or the descriptor carries the attribute
		// "preferredBinding" set to Boolean.TRUE.
		this.preferredBinding = preferredBinding
			|| pd.getValue( "preferredBinding" ) == Boolean.TRUE;
		expert = pd.isExpert();
		// A property without a write method is read-only.
		readOnly = pd.getWriteMethod() == null;
		this.index = index;
		descriptor = pd;
	}

	/**
	 * Properties built from explicit values are never expert or read-only and have a null
	 * descriptor.
	 */
	PropertyInfo( String name, String shortDescription, Class<?> type, boolean preferredBinding, int index ) {
		this.name = name;
		this.shortDescription = shortDescription;
		this.type = type;
		this.preferredBinding = preferredBinding;
		expert = false;
		readOnly = false;
		this.index = index;
		descriptor = null;
	}

	String getName() {
		return name;
	}

	String getShortDescription() {
		return shortDescription;
	}

	void setShortDescription( String shortDescription ) {
		this.shortDescription = shortDescription;
	}

	Class<?> getType() {
		return type;
	}

	boolean isPreferredBinding() {
		return preferredBinding;
	}

	boolean isExpert() {
		return expert;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	int getIndex() {
		return index;
	}

	PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return name + " (" + type + ')';
	}
}
