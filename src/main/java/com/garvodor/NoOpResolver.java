/*
 * Model change listener whose callbacks and clear do nothing; both index lookups return 0 for any
 * string.
 */
package com.garvodor;

/**
 * A no-op implementation of the {@link ModelChangeListener} interface.
 */
public class NoOpResolver implements ModelChangeListener {

public static final int MODE_SOURCE = 1;
public static final int MODE_TARGET = 2;
public static final int MODE_BOTH = 3;

public int findIndex( final String s ) {

	// Passes null as the second string, and the result is still 0.
	return findIndexIn(s, null);
}

public int findIndexIn( final String s, final String s1 ) {

	return 0;
}

public void clear() {

}

@Override
public void elementChanged( final ModelChange modelChange ) {

}

@Override
public void elementsChanged( final ModelChange[] modelChanges ) {

}

}
