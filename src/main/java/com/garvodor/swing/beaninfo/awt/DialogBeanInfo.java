/*
 * Gives design-time metadata for java.awt.Dialog in two static tables. getValuesArray returns the
 * bean-level pairs and getValueTable returns the per-property rows, each as the shared array
 * itself.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.ListBundleBase;

/**
 * BeanInfo for {@code java.awt.Dialog}.
 */
@SuppressWarnings("all")
public class DialogBeanInfo
	extends ListBundleBase
{
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorData;
	}

	@Override
	public Object[][] getValueTable() {
		return propertyData;
	}

	/**
	 * A flat list of alternating keys and values describing the bean as a whole, so it must keep
	 * an even length with each key directly before its value.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A toplevel window for creating AWT dialog boxes.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
	};

	/**
	 * One row per property. modal and title are flagged preferred, and modalityType also carries a
	 * "since" string.
	 */
	private static final Object[][] propertyData = {
		{ "modal", "shortDescription", "Whether this dialog should be modal.", "preferred", Boolean.TRUE, },
		{ "modalityType", "since", "6", "shortDescription", "The modality type of this dialog.", },
		{ "resizable", "shortDescription", "Whether this dialog is resizable by the user.", },
		{ "title", "shortDescription", "The title of the dialog.", "preferred", Boolean.TRUE, },
		{ "undecorated", "shortDescription", "Whether this dialog is undecorated.", "expert", Boolean.TRUE, },
	};
}
