/*
 * Gives design-time property metadata for java.awt.Container as a static table. getValueTable
 * returns that table, and getValuesArray returns null, so no bean-level descriptor values are
 * supplied.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.ListBundleBase;

/**
 * BeanInfo for {@code java.awt.Container}.
 */
@SuppressWarnings("all")
public class ContainerBeanInfo
	extends ListBundleBase
{
	/**
	 * Returns null here, while the window classes return a descriptor array.
	 */
	@Override
	public Object[] getValuesArray() {
		return null;
	}

	@Override
	public Object[][] getValueTable() {
		return propertyData;
	}

	/**
	 * Rows use the same layout: a name, then key/value pairs. focusTraversalPolicy is flagged
	 * readOnly and layout is flagged hidden, while rows with only a name carry no attributes.
	 */
	private static final Object[][] propertyData = {
		{ "componentCount", },
		{ "components", },
		{ "containerListeners", "hidden", Boolean.TRUE, },
		{ "focusCycleRoot", "shortDescription", "Whether this container is the root of a focus traversal cycle.", "expert", Boolean.TRUE, },
		{ "focusTraversalPolicy", "shortDescription", "Focus traversal policy that will manage keyboard traversal of this container's children.", "expert", Boolean.TRUE, "readOnly", Boolean.TRUE, },
		{ "focusTraversalPolicyProvider", "since", "5", "shortDescription", "Whether this container is the root of a focus traversal cycle.", "expert", Boolean.TRUE, "bound", Boolean.TRUE, },
		{ "focusTraversalPolicySet", },
		{ "insets", },
		{ "layout", "shortDescription", "The layout manager for this container.", "hidden", Boolean.TRUE, },
		{ "validateRoot", "since", "7", },
	};
}
