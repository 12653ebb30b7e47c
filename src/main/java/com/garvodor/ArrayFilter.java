package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * Filters the elements of a collection into an array of the collection's element type.
 */
public class ArrayFilter<T>
{
	private final Collection<T> elements;
	private final IntFunction<T[]> generator;
	private Predicate<T> predicate = t -> true;

	private ArrayFilter( Collection<T> elements, IntFunction<T[]> generator ) {
		this.elements = elements;
		this.generator = generator;
	}

	public static <T> ArrayFilter<T> of( Collection<T> elements, IntFunction<T[]> generator ) {
		return new ArrayFilter<>( elements, generator );
	}

	/**
	 * Keeps only the elements the predicate accepts (in addition to earlier filters).
	 */
	public ArrayFilter<T> filter( Predicate<T> p ) {
		predicate = predicate.and( p );
		return this;
	}

	public T[] toArray() {
		ArrayList<T> result = new ArrayList<>( elements.size() );
		for( T t : elements ) {
			if( predicate.test( t ) )
				result.add( t );
		}
		return result.toArray( generator.apply( result.size() ) );
	}
}
