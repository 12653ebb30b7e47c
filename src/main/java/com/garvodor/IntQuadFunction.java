package com.garvodor;

/**
 * Function that takes four int arguments.
 */
public interface IntQuadFunction<R> {
	/**
	 * Primitive parameters let four ints be passed without boxing.
	 */
	R apply(int a, int b, int c, int d);
}
