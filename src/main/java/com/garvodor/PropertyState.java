package com.garvodor;

/**
 * The state of a component's empty space at one side (PropertyUpdater.findState): whether
 * there is one, its size (-1 or -2: not set), whether it is resizable, its limit, and whether
 * it has its default value.
 */
class PropertyState
{
	boolean available;
	int emptySpace;
	boolean resizable;
	int limit;
	boolean isDefault;
}
