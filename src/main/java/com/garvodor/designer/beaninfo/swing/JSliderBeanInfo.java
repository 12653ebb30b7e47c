/*
 * Supplies fixed design-time metadata for a slider bean as two constant tables: a flat attribute
 * list for the bean and one row per property. The nested holder class keeps each property name and
 * its description text as string constants, and both tables refer to those constants rather than
 * repeating literals. The two overrides hand the tables to BeanInfoBase as they are; no code here
 * computes or changes state, so every call returns the same shared arrays.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;
import com.garvodor.SwingConstantTables;

public class JSliderBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		/**
		 * Used only as the "shortDescription" value in the bean descriptor table; no property row
		 * refers to it.
		 */
		static final String shortDescription = "A component that supports selecting a integer value from a range.";

		/**
		 * Has no description constant, so its row carries just hidden TRUE and no
		 * "shortDescription" pair.
		 */
		static final String changeListeners = "changeListeners";
		static final String extent = "extent";
		static final String extentDescription = "Size of the range covered by the knob.";
		static final String inverted = "inverted";
		static final String invertedDescription = "If true reverses the slider values from their normal order.";
		static final String labelTable = "labelTable";
		static final String labelTableDescription = "Specifies what labels will be drawn for any given value.";
		static final String majorTickSpacing = "majorTickSpacing";
		/**
		 * majorTickSpacing and paintLabels are the only rows here that add "recreate" TRUE on top
		 * of bound; the neighbouring minorTickSpacing and paintTicks rows do not.
		 */
		static final String majorTickSpacingDescription = "Sets the number of values between major tick marks.";
		static final String maximum = "maximum";
		static final String maximumDescription = "The sliders maximum value.";
		static final String minimum = "minimum";
		static final String minimumDescription = "The sliders minimum value.";
		static final String minorTickSpacing = "minorTickSpacing";
		static final String minorTickSpacingDescription = "Sets the number of values between minor tick marks.";
		static final String model = "model";
		/**
		 * The model row pairs bound with readOnly TRUE.
		 */
		static final String modelDescription = "Data model that handles the sliders three fundamental properties: minimum, maximum, value.";
		/**
		 * Orientation uses the shared SwingConstantTables.ORIENTATIONS list, and its row adds the
		 * javax.swing.SwingConstants import to go with it.
		 */
		static final String orientation = "orientation";
		/**
		 * Read by the orientation row, the only row in this class with "enumerationValues" and
		 * "imports" keys.
		 */
		static final String orientationDescription = "The slider's horizontal or vertical orientation.";
		static final String paintLabels = "paintLabels";
		static final String paintLabelsDescription = "If true labels are painted on the slider.";
		static final String paintTicks = "paintTicks";
		static final String paintTicksDescription = "If true tick marks are painted on the slider.";
		static final String paintTrack = "paintTrack";
		static final String paintTrackDescription = "If true, the track is painted on the slider.";
		static final String snapToTicks = "snapToTicks";
		static final String snapToTicksDescription = "If true snap the knob to the nearest tick mark.";
		static final String value = "value";
		/**
		 * The value row marks the property preferred but, unlike minimum and maximum, sets no
		 * bound flag.
		 */
		static final String valueDescription = "The sliders current value.";
		static final String valueIsAdjusting = "valueIsAdjusting";
		static final String valueIsAdjustingDescription = "True if the slider knob is being dragged.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * Returns the static array itself rather than a copy, so a caller that writes into it changes
	 * what every later call sees. The array is a flat run of key/value pairs, keys at even indexes
	 * and values at odd ones, so each added attribute needs both entries in that order.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.changeListeners, "hidden", Boolean.TRUE },
		{ BeaninfoNames.extent, "shortDescription", BeaninfoNames.extentDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.inverted, "shortDescription", BeaninfoNames.invertedDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.labelTable, "shortDescription", BeaninfoNames.labelTableDescription, "hidden", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.majorTickSpacing, "shortDescription", BeaninfoNames.majorTickSpacingDescription, "bound", Boolean.TRUE, "recreate", Boolean.TRUE },
		{ BeaninfoNames.maximum, "shortDescription", BeaninfoNames.maximumDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.minimum, "shortDescription", BeaninfoNames.minimumDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.minorTickSpacing, "shortDescription", BeaninfoNames.minorTickSpacingDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.model, "shortDescription", BeaninfoNames.modelDescription, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.orientation, "shortDescription", BeaninfoNames.orientationDescription, "preferred", Boolean.TRUE, "bound", Boolean.TRUE, "enumerationValues", SwingConstantTables.ORIENTATIONS, "imports", "javax.swing.SwingConstants" },
		{ BeaninfoNames.paintLabels, "shortDescription", BeaninfoNames.paintLabelsDescription, "bound", Boolean.TRUE, "recreate", Boolean.TRUE },
		{ BeaninfoNames.paintTicks, "shortDescription", BeaninfoNames.paintTicksDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.paintTrack, "shortDescription", BeaninfoNames.paintTrackDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.snapToTicks, "shortDescription", BeaninfoNames.snapToTicksDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.value, "shortDescription", BeaninfoNames.valueDescription, "preferred", Boolean.TRUE },
		{ BeaninfoNames.valueIsAdjusting, "shortDescription", BeaninfoNames.valueIsAdjustingDescription, "expert", Boolean.TRUE, "readOnly", Boolean.TRUE },
	};

	/**
	 * Returns the shared property table as it is. Each row starts with the property name and is
	 * followed by key/value pairs, so the row length after the name must stay even or the last key
	 * has no value.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
