/*
 * Describes the SimpleInternalFrame component to design tools as two constant tables: key/value
 * pairs for the bean as a whole, and one row per property. The constructor hands the described
 * class to the inherited base. The two create methods each pass one table to an inherited builder,
 * so changing what a tool shows means editing only the tables.
 */
package com.garvodor.swing.beaninfo.jgoodies;

import com.garvodor.DesignBeanInfo;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SimpleInternalFrameBeanInfo
	extends DesignBeanInfo
{
	/**
	 * Alternating keys and values. The containerDelegate entry names getContentPane as the method
	 * a tool should use to reach the container for child components.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A panel that has a drop shadow border and that provides a header with icon, title and tool bar.",
		"preferred", true,
		"isContainer", true,
		"containerDelegate", "getContentPane",
	};

	/**
	 * Each row is a property name followed by key/value pairs. The content row only hides the
	 * property and gives no description.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "content", "hidden", true },
		{ "contentPaneBorder", "shortDescription", "The border of the content pane.", "preferred", true },
		{ "frameIcon", "shortDescription", "The frame's icon.", "preferred", true },
		{ "title", "shortDescription", "The frame's title text.", "preferred", true },
		{ "titleFont", "shortDescription", "The frame's title font." },
		{ "toolBar", "shortDescription", "The frame's toolbar." },
		{ "selected", "shortDescription", "Specifies whether the panel is currently selected (or in other words active)." },
	};

	public SimpleInternalFrameBeanInfo() {
		super( SimpleInternalFrame.class );
	}

	@Override
	public BeanDescriptor createBeanDescriptor() {
		return buildBeanDescriptor( beanDescriptorData );
	}

	@Override
	public PropertyDescriptor[] createPropertyDescriptors() {
		return buildPropertyDescriptors( propertyDescriptorData );
	}
}
