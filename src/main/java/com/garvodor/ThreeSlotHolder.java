/*
 * Bundles three TextRange references as plain package-private fields with no behavior.
 */
package com.garvodor;

class ThreeSlotHolder {
	TextRange first;
	TextRange second;
	TextRange third;
}
