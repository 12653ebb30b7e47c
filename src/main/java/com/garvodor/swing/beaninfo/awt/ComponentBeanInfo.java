/*
 * Supplies design-time property metadata for java.awt.Component as static tables that the
 * ListBundleBase superclass reaches through two overrides. getValueTable hands out the property
 * table, which has one row per property. getValuesArray returns null, so no bean-level descriptor
 * values are supplied here. The table is built once when the class loads, and the same array
 * instance is returned on every call.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.ListBundleBase;

import java.awt.ComponentOrientation;

/**
 * BeanInfo for {@code java.awt.Component}.
 */
@SuppressWarnings("all")
public class ComponentBeanInfo
	extends ListBundleBase
{
	/**
	 * Returns null rather than an empty array. The Dialog, Frame and Window classes in this
	 * package return their beanDescriptorData from this method instead.
	 */
	@Override
	public Object[] getValuesArray() {
		return null;
	}

	/**
	 * Returns the static array itself, not a copy, so a caller that writes into it changes the
	 * table for every later caller.
	 */
	@Override
	public Object[][] getValueTable() {
		return propertyData;
	}

	/**
	 * Each row starts with a property name, followed by alternating keys and values. A row with
	 * only the name, such as height or x, lists the property with no attributes. Flags use
	 * Boolean.TRUE, and "since" values are strings. The enumerationValues array of
	 * componentOrientation is laid out in threes: a label, the ComponentOrientation constant, and
	 * that constant written as Java source text. That source text is why "imports" names the
	 * class.
	 */
	private static final Object[][] propertyData = {
		{ "accessibleContext", "shortDescription", "The AccessibleContext associated with this component.", },
		{ "alignmentX", "shortDescription", "The preferred horizontal alignment of the component.", "expert", Boolean.TRUE, },
		{ "alignmentY", "shortDescription", "The preferred vertical alignment of the component.", "expert", Boolean.TRUE, },
		{ "background", "shortDescription", "The background color of the component.", "bound", Boolean.TRUE, },
		{ "baselineResizeBehavior", "since", "6", },
		{ "componentOrientation", "shortDescription", "The component's language-sensitive orientation that is to be used to order the elements or text within this component.", "expert", Boolean.TRUE,
			"enumerationValues", new Object[] {
				"UNKNOWN", ComponentOrientation.UNKNOWN, "ComponentOrientation.UNKNOWN",
				"LEFT_TO_RIGHT", ComponentOrientation.LEFT_TO_RIGHT, "ComponentOrientation.LEFT_TO_RIGHT",
				"RIGHT_TO_LEFT", ComponentOrientation.RIGHT_TO_LEFT, "ComponentOrientation.RIGHT_TO_LEFT",
			},
			"imports", "java.awt.ComponentOrientation",
			"notNull", Boolean.TRUE,
		},
		{ "cursor", "shortDescription", "The component's cursor.", "expert", Boolean.TRUE, },
		{ "doubleBuffered", "shortDescription", "Use offscreen painting buffer.", "expert", Boolean.TRUE, },
		{ "enabled", "shortDescription", "The enabled state of the component.", "bound", Boolean.TRUE, },
		{ "focusable", "shortDescription", "Whether this component can be focused.", "bound", Boolean.TRUE, "expert", Boolean.TRUE, },
		{ "font", "shortDescription", "The font for the component.", "bound", Boolean.TRUE, },
		{ "foreground", "shortDescription", "The foreground color of the component.", "bound", Boolean.TRUE, },
		{ "graphics", "hidden", Boolean.TRUE, },
		{ "height", },
		{ "inputMethodRequests", },
		{ "maximumSize", "shortDescription", "The maximum size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE, },
		{ "maximumSizeSet", },
		{ "minimumSize", "shortDescription", "The minimum size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE, },
		{ "minimumSizeSet", },
		{ "name", "shortDescription", "Name of the component.", "expert", Boolean.TRUE, },
		{ "opaque", "shortDescription", "The component's opacity", "expert", Boolean.TRUE, "bound", Boolean.TRUE, },
		{ "preferredSize", "shortDescription", "The preferred size of the component.", "expert", Boolean.TRUE, "bound", Boolean.TRUE, },
		{ "preferredSizeSet", },
		{ "visible", "shortDescription", "Whether this Component is visible.", "expert", Boolean.TRUE, },
		{ "width", },
		{ "x", },
		{ "y", },
	};
}
