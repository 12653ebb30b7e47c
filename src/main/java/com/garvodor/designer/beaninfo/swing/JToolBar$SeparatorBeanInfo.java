/*
 * Declares design-time metadata for a tool bar separator bean, with a property filter and a
 * separator marker. The property row gives separatorSize a description and transient TRUE, while
 * acceptProperty rejects any name ending in "separatorSize".
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JToolBar$SeparatorBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "A divider line for tool bars.";

		// properties
		static final String separatorSize = "separatorSize";
		static final String separatorSizeDescription = "The size of the separator.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * This bean table has no "preferred" entry, unlike the other bean tables, so it holds just two
	 * key/value pairs.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.separatorSize, "shortDescription", BeaninfoNames.separatorSizeDescription, "transient", Boolean.TRUE },
	};

	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}

	@Override
	public boolean hasPropertyFilter() {
		return true;
	}

	/**
	 * The match is a case-sensitive suffix test: "separatorSize" is rejected and "orientation" is
	 * accepted, and a null name throws NullPointerException.
	 */
	@Override
	public boolean acceptProperty(String propertyName) {
		// the separator size property is excluded
		if (propertyName.endsWith(BeaninfoNames.separatorSize)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isSeparator() {
		// Returns true whatever the instance state is.
		return true;
	}
}
