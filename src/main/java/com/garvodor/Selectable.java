package com.garvodor;

/**
 * Abstract selectable entity.
 */
public interface Selectable
{
	/**
	 * Returns whether all components of this entity hold the same value.
	 *
	 * @return true if all components hold the same value
	 */
	boolean hasCommonValue();
}
