package com.garvodor;

/**
 * Interface for a function which takes two ints as parameters and
 * returns some value.
 */
public interface IntPairFunction<R> {
    /**
     * Takes two int arguments and returns a result of type R.
     */
    R apply(int value1, int value2);
}
