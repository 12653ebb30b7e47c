/*
 * Describes the UIFSplitPane component to design tools. A bean-level table and a property table
 * are passed to inherited builders, and the constructor names the described class.
 */
package com.garvodor.swing.beaninfo.jgoodies;

import com.garvodor.DesignBeanInfo;
import com.jgoodies.uif_lite.component.UIFSplitPane;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UIFSplitPaneBeanInfo
	extends DesignBeanInfo
{
	/**
	 * Alternating keys and values; isContainer marks the split pane as able to hold children.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A JSplitPane subclass that can try to remove the divider border.",
		"preferred", true,
		"isContainer", true,
	};

	/**
	 * One row, because this table lists only the property this class adds.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "dividerBorderVisible", "shortDescription", "Specifies whether the divider border shall be visible or not." },
	};

	public UIFSplitPaneBeanInfo() {
		super( UIFSplitPane.class );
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
