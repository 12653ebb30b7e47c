package com.garvodor;

import java.beans.BeanInfo;

/**
 * Supplies BeanInfo related details.
 */
public interface BeanInfoFilter {
	/**
	 * Called to determine whether or not this BeanInfo is set as preferred.
	 */
	public Boolean getPreferred( BeanInfo info );
	/**
	 * Called to determine the display name for this BeanInfo.
	 */
	public String getDisplayName( BeanInfo info );
	/**
	 * Called to determine the editor class for the given bean class.
	 */
	public Class<?> resolveEditorClass( Class<?> beanClass );
	/**
	 * Called to test whether the given class is an editor class.
	 */
	public boolean isEditorClass( Class<?> editorClass );
}
