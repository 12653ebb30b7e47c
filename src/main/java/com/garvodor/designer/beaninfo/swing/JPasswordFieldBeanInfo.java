/*
 * Supplies designer metadata for a single-line text field that hides its characters, as two static
 * tables returned unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JPasswordFieldBeanInfo
	extends BeanInfoBase
{
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "Allows the editing of a line of text but doesn't show the characters.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * echoChar has only a description, password is a name-only row, and text is moved to expert.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "echoChar",
			"shortDescription", "Character to display in place of the real characters." },
		{ "password" },
		{ "text",
			"expert", Boolean.TRUE }
	};

	public JPasswordFieldBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
