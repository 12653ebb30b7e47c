/*
 * Declares a small chain of stream operations over an array or a collection. The factories pick an
 * array-backed or collection-backed implementation. Operations that produce a new element type
 * take an array constructor so toArray can return a correctly typed array.
 */
package com.garvodor;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * A minimal stream API similar to {@link java.util.stream.Stream} that
 * operates on either an array or a {@link Collection}.
 */
public interface ElementStream<T>
{
	static <T> ElementStream<T> ofArray( T... array ) {
		return new ArrayStream<>( array, array.length, false );
	}

	static <T> ElementStream<T> ofCollection( Collection<T> coll ) {
		return new CollectionStream<>( coll, null );
	}

	/**
	 * The array constructor given here is what lets toArray build a typed array from the
	 * collection; ofCollection passes null instead.
	 */
	static <T> ElementStream<T> ofCollectionToArray( Collection<T> coll, IntFunction<T[]> arrayConstructor ) {
		return new CollectionStream<>( coll, arrayConstructor );
	}


	void forEach( Consumer<? super T> action );

	ElementStream<T> peek( Consumer<? super T> action );

	ElementStream<T> filter( Predicate<? super T> predicate );

	<R> ElementStream<R> map( Function<? super T,? extends R> mapper, IntFunction<R[]> arrayConstructor );

	ElementStream<T> transform( Function<? super T,? extends T> mapper );

	<R> ElementStream<R> flatMap( Function<? super T,R[]> mapper, IntFunction<R[]> arrayConstructor );

	ElementStream<T> distinct();

	boolean anyMatch( Predicate<? super T> predicate );

	boolean allMatch( Predicate<? super T> predicate );

	T[] toArray();
}
