/*
 * Supplies designer metadata for a scroll bar through two static tables returned unchanged by the
 * overrides. Its orientation choices use java.awt.Adjustable constants instead of Swing ones, with
 * an imports entry naming that class for the source text. All instances share the arrays.
 */
package com.garvodor.designer.beaninfo.swing;

import java.awt.Adjustable;
import com.garvodor.BeanInfoBase;

public class JScrollBarBeanInfo
	extends BeanInfoBase
{
	/**
	 * The scroll bar is preferred and isContainer is FALSE, with keys at even indexes and values
	 * at odd ones.
	 */
	private static final Object[] beanDescriptorValues =
	{
		"shortDescription", "A component that helps determine the visible content range of an area.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE
	};
	/**
	 * orientation's enumerationValues holds two triples, six elements, of display name, Adjustable
	 * constant and source text. model is bound but, unlike JProgressBar's, carries no notNull
	 * flag. maximum, minimum and value are preferred but not bound, while blockIncrement and
	 * unitIncrement are both.
	 */
	private static final Object[][] propertyDescriptorValues =
	{
		{ "adjustmentListeners",
			"hidden", Boolean.TRUE },
		{ "blockIncrement",
			"shortDescription", "The scrollbar's block increment.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "border",
			"expert", Boolean.TRUE },
		{ "font",
			"expert", Boolean.TRUE },
		{ "maximum",
			"shortDescription", "The scrollbar's maximum value.",
			"preferred", Boolean.TRUE },
		{ "minimum",
			"shortDescription", "The scrollbar's minimum value.",
			"preferred", Boolean.TRUE },
		{ "model",
			"shortDescription", "The model that handles the scrollbar's four fundamental properties: minimum, maximum, value, extent.",
			"expert", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "orientation",
			"shortDescription", "The scrollbar's orientation.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"HORIZONTAL", Adjustable.HORIZONTAL, "Adjustable.HORIZONTAL",
				"VERTICAL", Adjustable.VERTICAL, "Adjustable.VERTICAL" },
			"imports", "java.awt.Adjustable" },
		{ "unitIncrement",
			"shortDescription", "The scrollbar's unit increment.",
			"preferred", Boolean.TRUE,
			"bound", Boolean.TRUE },
		{ "value",
			"shortDescription", "The scrollbar's current value.",
			"preferred", Boolean.TRUE },
		{ "valueIsAdjusting",
			"shortDescription", "True if the scrollbar thumb is being dragged.",
			"expert", Boolean.TRUE },
		{ "visibleAmount",
			"shortDescription", "The amount of the view that is currently visible.",
			"expert", Boolean.TRUE }
	};

	public JScrollBarBeanInfo() {}

	@Override
	public Object[] getBeanDescriptorValues() { return beanDescriptorValues; }
	/**
	 * Returns the same static rows on every call.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() { return propertyDescriptorValues; }
}
