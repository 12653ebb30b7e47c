/*
 * Package-private class with only a no-argument constructor, and no fields or behavior.
 */
package com.garvodor;

class EmptyHolder9
{
	EmptyHolder9() { }
}
