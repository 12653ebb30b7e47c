/*
 * Supplies designer metadata for a divider line through two static tables returned unchanged by
 * the overrides. Orientation choices come from the external ORIENTATIONS table.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JSeparatorBeanInfo
	extends BeanInfoBase
{
	/**
	 * The divider is preferred and not a container; keys sit at even indexes and values at odd
	 * ones.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A divider line.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * orientation shares SwingConstantTables.ORIENTATIONS with JProgressBar and imports
	 * javax.swing.SwingConstants. border, enabled and font are moved to expert.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "border",
			"expert", Boolean.TRUE },
		{ "enabled",
			"expert", Boolean.TRUE },
		{ "font",
			"expert", Boolean.TRUE },
		{ "orientation",
			"shortDescription", "The orientation of the separator.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", SwingConstantTables.ORIENTATIONS,
			"imports", "javax.swing.SwingConstants" }
	};

	public JSeparatorBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the shared table, whose ORIENTATIONS entry is the same array object
	 * JProgressBarBeanInfo holds.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
