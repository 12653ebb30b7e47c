package com.garvodor;

/**
 * The values of one key of a MultiValueMap that holds more than one value
 * (a type of its own, so that a stored value that is a set is not taken for it).
 */
final class ValueSet
	extends ArrayListSet
{
	ValueSet() {
		super( 2 );
	}
}
