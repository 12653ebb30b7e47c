/*
 * Declares one shared integer constant, DEFAULT_FLAGS.
 */
package com.garvodor;

public interface LayoutConstants3
{
	int DEFAULT_FLAGS = 589824;
}
