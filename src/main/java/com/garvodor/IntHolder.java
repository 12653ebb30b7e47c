/*
 * Mutable int box with a public field, so that code can share and change one int through a
 * reference.
 */
package com.garvodor;

public class IntHolder
{
    public int value;

    public IntHolder() {
    }

    public IntHolder( int value ) {
	this.value = value;
    }
}
