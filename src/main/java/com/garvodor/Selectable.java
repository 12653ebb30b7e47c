package com.garvodor;

/**
 * Abstract selectable entity.
 */
public interface Selectable
{
	/**
	 * Returns whether this entity can be selected.
	 *
	 * @return true if this entity is selectable
	 */
	boolean isSelectable();
}
