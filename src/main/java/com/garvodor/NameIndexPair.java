/*
 * Mutable pair of a label string and an int index.
 */
package com.garvodor;

class NameIndexPair {
	String label;
	int index;
}
