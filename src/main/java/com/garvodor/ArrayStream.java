/*
 * Implements ElementStream eagerly over an array and a count of live elements at its front, so
 * every operation runs as soon as it is called. filter, distinct and transform rewrite that array
 * and return this, while map and flatMap build new streams. Every write goes through unshare,
 * which clones the array once while shared is false, so the array passed in stays untouched.
 */
package com.garvodor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * A stream implementation that operates on arrays.
 */
class ArrayStream<T>
	implements ElementStream<T>
{
	private T[] a;
	private int size;
	/**
	 * False until unshare has cloned the array; map passes true for the new array it creates, so
	 * later writes go straight into that array.
	 */
	private boolean shared;

	ArrayStream( T[] a, int size, boolean shared ) {
		this.a = a;
		this.size = size;
		this.shared = shared;
	}

	@Override
	public void forEach( Consumer<? super T> action ) {
		for( int i = 0; i < size; i++ )
			action.accept( a[i] );
	}

	@Override
	public ElementStream<T> peek( Consumer<? super T> action ) {
		forEach( action );
		return this;
	}

	@Override
	public ElementStream<T> filter( Predicate<? super T> predicate ) {
		filterFrom( 0, predicate );
		return this;
	}

	/**
	 * Moves kept elements down toward index and lowers size by one per rejection, leaving stale
	 * values past the new size; e.g. [1,2,3,4] keeping even values becomes [2,4,3,4] with size 2.
	 */
	private void filterFrom( int index, Predicate<? super T> predicate ) {
		int s = size;
		int j = index;
		for( int i = index; i < s; i++ ) {
			if( predicate.test( a[i] ) ) {
				// j < i only after a rejection, and that rejection has already called unshare, so
				// the clone always comes before this write.
				if( j < i )
					a[j] = a[i];
				j++;
			} else {
				unshare();
				size--;
			}
		}
	}

	@Override
	public <R> ElementStream<R> map( Function<? super T, ? extends R> mapper, IntFunction<R[]> generator ) {
		R[] mapped = generator.apply( size );
		for( int i = 0; i < size; i++ )
			mapped[i] = mapper.apply( a[i] );
		return new ArrayStream<>( mapped, size, true );
	}

	@Override
	public ElementStream<T> transform( Function<? super T, ? extends T> mapper ) {
		unshare();
		for( int i = 0; i < size; i++ )
			a[i] = mapper.apply( a[i] );
		return this;
	}

	@Override
	public <R> ElementStream<R> flatMap( Function<? super T, R[]> mapper, IntFunction<R[]> generator ) {
		ArrayList<R> mapped = new ArrayList<>();
		for( int i = 0; i < size; i++ ) {
			R[] flat = mapper.apply( a[i] );
			for( R r : flat )
				mapped.add( r );
		}
		return new CollectionStream<>( mapped, generator );
	}

	@Override
	public ElementStream<T> distinct() {
		for( int i = 0; i < size; i++ ) {
			T value = a[i];
			// filterFrom lowers size and the loop bound rereads it, so each later pass sees only
			// the surviving elements.
			filterFrom( i + 1, v -> !value.equals( v ) );
		}
		return this;
	}

	@Override
	public boolean anyMatch( Predicate<? super T> predicate ) {
		for( int i = 0; i < size; i++ ) {
			if( predicate.test( a[i] ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean allMatch( Predicate<? super T> predicate ) {
		for( int i = 0; i < size; i++ ) {
			if( !predicate.test( a[i] ) )
				return false;
		}
		return true;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public T[] toArray() {
		// When the array is exactly full, the backing array itself is returned rather than a copy.
		if( size == a.length )
			return a;

		T[] a2 = (T[]) Array.newInstance( this.a.getClass().getComponentType(), size );
		System.arraycopy( a, 0, a2, 0, size );
		return a2;
	}

	private void unshare() {
		if( shared )
			return;

		a = a.clone();
		shared = true;
	}
}
