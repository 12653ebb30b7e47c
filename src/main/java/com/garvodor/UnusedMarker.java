/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.garvodor;

class UnusedMarker {

	UnusedMarker() { super(); }
}
