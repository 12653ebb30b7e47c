package com.garvodor.runtime;

/**
 * Finds a service object or its class for a key class (e.g. the bean info or layout handler of a
 * component class). Subclasses override at least one of the two lookup methods: each one
 * falls back to the other.
 *
 * @param <T> the type of the service
 * @param <K> the type of the key classes
 */
public abstract class Lookup<T, K>
{
	/**
	 * Returns a new instance of the class that {@link #lookupClass(Class)} finds,
	 * or {@code null} if none is found or it can not be instantiated.
	 */
	public T lookup( Class<? extends K> key ) {
		Class<? extends T> cls = lookupClass( key );
		if( cls == null )
			return null;

		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch( ReflectiveOperationException | RuntimeException ex ) {
			return null;
		}
	}

	/**
	 * Returns the class of the object that {@link #lookup(Class)} finds, or {@code null}.
	 */
	@SuppressWarnings( "unchecked" )
	public Class<? extends T> lookupClass( Class<? extends K> key ) {
		T obj = lookup( key );
		return (obj != null) ? (Class<? extends T>) obj.getClass() : null;
	}
}
