package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

/**
 * Supplies the design-time description tables for JDialog as a top-level container. The bean-level
 * array points a tool at getContentPane for children. The property table hides the root-pane
 * structure and leaves the close operation as the preferred editable choice.
 */
public class JDialogBeanInfo
	extends ListBundleBase
{
	/**
	 * The containerDelegate entry names getContentPane as the method for reaching the container
	 * for child components.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A toplevel window for creating dialog boxes.",
		"preferred", true,
		"isContainer", true,
		"containerDelegate", "getContentPane",
	};

	/**
	 * The menu bar, content, glass, layered and root pane rows are all hidden.
	 * defaultCloseOperation lists three triples: DO_NOTHING 0, HIDE 1 and DISPOSE 2, each paired
	 * with its WindowConstants source string. The imports entry names javax.swing.WindowConstants,
	 * the class those strings refer to.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "JMenuBar", "shortDescription", "The menubar for accessing pulldown menus from this dialog.", "hidden", true },
		{ "contentPane", "shortDescription", "The client area of the dialog where child components are normally inserted.", "hidden", true },
		{ "defaultCloseOperation", "shortDescription", "The dialog's default close operation.", "preferred", true, "enumerationValues", new Object[]{ "DO_NOTHING",0,"WindowConstants.DO_NOTHING_ON_CLOSE", "HIDE",1,"WindowConstants.HIDE_ON_CLOSE", "DISPOSE",2,"WindowConstants.DISPOSE_ON_CLOSE" }, "imports", "javax.swing.WindowConstants" },
		{ "glassPane", "shortDescription", "A transparent pane used for menu rendering.", "hidden", true },
		{ "layeredPane", "shortDescription", "The pane which holds the various dialog layers.", "hidden", true },
		{ "rootPane", "shortDescription", "the RootPane object for this dialog.", "hidden", true },
		{ "transferHandler", "since", "6", "shortDescription", "Mechanism for transfer of data into the component.", "hidden", true, "bound", true },
	};

	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
