/*
 * Supplies designer metadata for a bar showing an integer value, through two static tables
 * returned by the overrides. Its orientation choices come from an external shared table rather
 * than an inline triple array. Nothing is computed per instance.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JProgressBarBeanInfo
	extends BeanInfoBase
{
	/**
	 * Keys sit at even indexes and values at odd ones: a preferred, non-container bean.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component that displays an integer value.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * model is marked notNull. orientation takes its choices from the shared
	 * SwingConstantTables.ORIENTATIONS, with javax.swing.SwingConstants as its import, the
	 * same as JSeparator. minimum, maximum and value are preferred but not bound.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "border",
			"expert", Boolean.TRUE },
		{ "borderPainted",
			"shortDescription", "Whether the progress bar should paint its border.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "changeListeners",
			"hidden", Boolean.TRUE },
		{ "indeterminate",
			"shortDescription", "Is the progress bar indeterminate (true) or normal (false)?" },
		{ "maximum",
			"shortDescription", "The progress bar's maximum value.",
			"preferred", Boolean.TRUE },
		{ "minimum",
			"shortDescription", "The progress bar's minimum value.",
			"preferred", Boolean.TRUE },
		{ "model",
			"shortDescription", "The data model used by the JProgressBar.",
			"expert", Boolean.TRUE,
			"notNull", Boolean.TRUE },
		{ "orientation",
			"shortDescription", "Set the progress bar's orientation.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", SwingConstantTables.ORIENTATIONS,
			"imports", "javax.swing.SwingConstants" },
		{ "percentComplete" },
		{ "string",
			"shortDescription", "Specifies the progress string to paint.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "stringPainted",
			"shortDescription", "Whether the progress bar should render a string.",
			"bound", Boolean.TRUE },
		{ "value",
			"shortDescription", "The progress bar's current value.",
			"preferred", Boolean.TRUE },
	};

	/**
	 * Does nothing, since all data is static.
	 */
	public JProgressBarBeanInfo() {}

	/**
	 * Returns the shared array itself, so writes into it reach every caller.
	 */
	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * There are twelve rows; the trailing comma after value adds none. The orientation row holds
	 * the very ORIENTATIONS array object that JSeparatorBeanInfo uses, so a change to that array
	 * through either table shows up in both.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
