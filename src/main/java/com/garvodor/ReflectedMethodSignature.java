package com.garvodor;

import java.util.Arrays;

/**
 * The part of the method signature that is relevant here, including the declaring
 * class, the method name, and the formal parameter types.
 */
class ReflectedMethodSignature
{
	/**
	 * Classes are compared by identity, so the key matches only the same Class object.
	 */
	final Class<?> cls;

	final String name;

	final Class<?>[] paramTypes;

	public ReflectedMethodSignature(Class<?> cls, String name, Class<?>... paramTypes) {
		this.cls = (cls);
		this.name = (name);
		// The array is stored as given, so callers must not change it while the signature is used
		// as a key.
		this.paramTypes = (paramTypes);
	}

	// includes the declaring class, method name, and parameter types.

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ReflectedMethodSignature)) {
			return false;
		}
		ReflectedMethodSignature other = (ReflectedMethodSignature) obj;
		return cls == other.cls && name.equals(other.name) && Arrays.equals(paramTypes, other.paramTypes);
	}

	@Override
	public int hashCode() {
		// Built from the same three parts that equals compares.
		return cls.hashCode() + name.hashCode() + Arrays.hashCode(paramTypes);
	}
}
