package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * Key made of a container and two names. Keys are equal if they refer to the
 * same container instance and both names are equal.
 */
class ComponentKey2
{
	FormContainer container;
	String beanName;
	String propertyName;

	ComponentKey2( FormContainer container, String beanName, String propertyName ) {
		this.container = container;
		this.beanName = beanName;
		this.propertyName = propertyName;
	}

	@Override
	public boolean equals( Object object ) {
		// The argument must be a non-null ComponentKey2; any other object fails the cast or
		// dereference.
		ComponentKey2 other = (ComponentKey2) object;
		return container == other.container &&
				StringUtil.safeEquals( beanName, other.beanName ) &&
				StringUtil.safeEquals( propertyName, other.propertyName );
	}

	@Override
	public int hashCode() {
		return System.identityHashCode( container ) * 31 * 31 +
				(beanName != null ? beanName.hashCode() : 0) * 31 +
				(propertyName != null ? propertyName.hashCode() : 0);
	}
}
