/*
 * Streams elements from a live Collection. Matching, forEach and peek walk the source directly and
 * act at once. filter and distinct copy the elements into an array and hand the work to
 * ArrayStream. map, transform and flatMap build a new stream from the mapped results.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

class CollectionStream<T>
	implements ElementStream<T>
{
	private final Collection<T> source;
	private final IntFunction<T[]> arrayFactory;

	CollectionStream(Collection<T> source, IntFunction<T[]> arrayFactory) {
		this.source = source;
		this.arrayFactory = arrayFactory;
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		for(T item : source) {
			action.accept(item);
		}
	}

	@Override
	public ElementStream<T> peek(Consumer<? super T> action) {
		// peek is eager: the action runs on every element now, and the same stream is returned.
		forEach(action);
		return this;
	}

	@Override
	public ElementStream<T> filter(Predicate<? super T> predicate) {
		T[] items = toArray();
		// filter works on an array copy made by toArray.
		return new ArrayStream<>(items, items.length, true)
			.filter(predicate);
	}

	@Override
	public <R> ElementStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory) {
		// The array is sized from the size before the loop, so the source must not change size
		// while it is mapped.
		R[] items = arrayFactory.apply(source.size());
		int c = 0;
		for(T item : source) {
			items[c++] = mapper.apply(item);
		}
		return new ArrayStream<>(items, items.length, true);
	}

	@Override
	public ElementStream<T> transform(Function<? super T, ? extends T> mapper) {
		// The element type is unchanged, so this stream's own arrayFactory builds the result
		// array.
		return map(mapper, arrayFactory);
	}

	@Override
	public <R> ElementStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory) {
		// Mapped arrays are joined in encounter order into a list, which becomes the source of the
		// new stream.
		ArrayList<R> result = new ArrayList<>();
		for(T item : source) {
			for(R r : mapper.apply(item)) {
				result.add(r);
			}
		}
		return new CollectionStream<>(result, arrayFactory);
	}

	@Override
	public ElementStream<T> distinct() {
		T[] items = toArray();
		return new ArrayStream<>(items, items.length, true)
			.distinct();
	}

	@Override
	public boolean anyMatch(Predicate<? super T> predicate) {
		// The search stops at the first match; an empty source gives false here and true in
		// allMatch.
		for(T item : source) {
			if(predicate.test(item)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean allMatch(Predicate<? super T> predicate) {
		for(T item : source) {
			if(!predicate.test(item)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public T[] toArray() {
		// The array is sized exactly to the collection, so Collection.toArray fills it instead of
		// allocating a new one.
		return source.toArray(arrayFactory.apply(source.size()));
	}
}
