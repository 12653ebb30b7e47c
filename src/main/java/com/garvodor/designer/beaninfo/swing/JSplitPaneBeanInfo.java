/*
 * Declares fixed design-time metadata for a split pane bean, which the bean table marks as a
 * container. Names and description texts live as constants in the nested holder class, together
 * with a local enumeration table for orientation. The property table refers to those constants,
 * and the two overrides return both static tables unchanged on every call.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JSplitPaneBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "Used to divide two (and only two) Components.";

		// properties
		static final String border = "border";
		/**
		 * bottomComponent, leftComponent, rightComponent and topComponent rows all set hidden TRUE
		 * while still carrying a description.
		 */
		static final String bottomComponent = "bottomComponent";
		static final String bottomComponentDescription = "The component below, or to the right of the divider.";
		static final String continuousLayout = "continuousLayout";
		static final String continuousLayoutDescription = "Whether the child components are continuously redisplayed and laid out during user intervention.";
		static final String dividerLocation = "dividerLocation";
		static final String dividerLocationDescription = "The location of the divider.";
		static final String dividerSize = "dividerSize";
		static final String dividerSizeDescription = "The size of the divider.";
		/**
		 * font and border rows carry only expert TRUE, with no description.
		 */
		static final String font = "font";
		static final String lastDividerLocation = "lastDividerLocation";
		static final String lastDividerLocationDescription = "The last location the divider was at.";
		static final String leftComponent = "leftComponent";
		static final String leftComponentDescription = "The component to the left (or above) the divider.";
		/**
		 * The maximum and minimum divider location rows carry only a description, with no expert,
		 * bound or readOnly flag.
		 */
		static final String maximumDividerLocation = "maximumDividerLocation";
		static final String maximumDividerLocationDescription = "The maximum location of the divider from the L&F.";
		static final String minimumDividerLocation = "minimumDividerLocation";
		static final String minimumDividerLocationDescription = "The minimum location of the divider from the L&F.";
		static final String oneTouchExpandable = "oneTouchExpandable";
		static final String oneTouchExpandableDescription = "UI widget on the divider to quickly expand/collapse the divider.";
		static final String orientation = "orientation";
		static final String orientationDescription = "The orientation, or how the splitter is divided.";
		/**
		 * Laid out as flat triples of display label, int value and source expression, so the
		 * length must stay a multiple of three. The orientation row pairs this table with an
		 * import of javax.swing.JSplitPane, the class that each expression names.
		 */
		static final Object[] orientationEnumerationValues = new Object[] {
			"HORIZONTAL_SPLIT", 1, "JSplitPane.HORIZONTAL_SPLIT",
			"VERTICAL_SPLIT", 0, "JSplitPane.VERTICAL_SPLIT",
		};
		static final String resizeWeight = "resizeWeight";
		static final String resizeWeightDescription = "Specifies how to distribute extra space when the split pane resizes.";
		static final String rightComponent = "rightComponent";
		static final String rightComponentDescription = "The component to the right (or below) the divider.";
		static final String topComponent = "topComponent";
		static final String topComponentDescription = "The component above, or to the left of the divider.";
		/**
		 * Has no description; its row sets only hidden TRUE.
		 */
		static final String validateRoot = "validateRoot";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.TRUE,
	};

	/**
	 * Returns the shared bean array, in which isContainer is TRUE here, unlike the slider and
	 * spinner tables.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.border, "expert", Boolean.TRUE },
		{ BeaninfoNames.bottomComponent, "shortDescription", BeaninfoNames.bottomComponentDescription, "hidden", Boolean.TRUE },
		{ BeaninfoNames.continuousLayout, "shortDescription", BeaninfoNames.continuousLayoutDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.dividerLocation, "shortDescription", BeaninfoNames.dividerLocationDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.dividerSize, "shortDescription", BeaninfoNames.dividerSizeDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.font, "expert", Boolean.TRUE },
		{ BeaninfoNames.lastDividerLocation, "shortDescription", BeaninfoNames.lastDividerLocationDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.leftComponent, "shortDescription", BeaninfoNames.leftComponentDescription, "hidden", Boolean.TRUE },
		{ BeaninfoNames.maximumDividerLocation, "shortDescription", BeaninfoNames.maximumDividerLocationDescription },
		{ BeaninfoNames.minimumDividerLocation, "shortDescription", BeaninfoNames.minimumDividerLocationDescription },
		{ BeaninfoNames.oneTouchExpandable, "shortDescription", BeaninfoNames.oneTouchExpandableDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.orientation, "shortDescription", BeaninfoNames.orientationDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "enumerationValues", BeaninfoNames.orientationEnumerationValues, "imports", "javax.swing.JSplitPane" },
		{ BeaninfoNames.resizeWeight, "shortDescription", BeaninfoNames.resizeWeightDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.rightComponent, "shortDescription", BeaninfoNames.rightComponentDescription, "hidden", Boolean.TRUE },
		{ BeaninfoNames.topComponent, "shortDescription", BeaninfoNames.topComponentDescription, "hidden", Boolean.TRUE },
		{ BeaninfoNames.validateRoot, "hidden", Boolean.TRUE },
	};

	/**
	 * Returns the shared property table; each row is a name followed by key/value pairs.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
