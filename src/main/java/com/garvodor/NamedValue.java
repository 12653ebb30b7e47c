/*
 * Mutable pair of a name and an int value, with no behavior.
 */
package com.garvodor;

class NamedValue {
	String name;
	int value;
}
