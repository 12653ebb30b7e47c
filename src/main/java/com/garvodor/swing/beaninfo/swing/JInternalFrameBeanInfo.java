/*
 * Holds JInternalFrame's descriptor data in the same two-part form as the frame classes:
 * component-level key/value pairs, plus a property table whose rows begin with a property name
 * followed by alternating keys and values. Unlike JFrame's table, defaultCloseOperation here
 * offers three choices with no EXIT entry. Several state properties are flagged constrained as
 * well as bound. Both overrides return the static arrays directly, so all callers share one copy.
 */
package com.garvodor.swing.beaninfo.swing;

import javax.swing.WindowConstants;
import com.garvodor.ListBundleBase;

public class JInternalFrameBeanInfo extends ListBundleBase
{
	/**
	 * isContainer true with containerDelegate getContentPane directs designers to the content pane
	 * as the place for children.
	 */
	private static final Object[] beanDescriptorValues = {
		"shortDescription",
		"A frame container that is contained within another window.",
		
		"preferred",
		Boolean.TRUE,
		
		"isContainer",
		Boolean.TRUE,
		
		"containerDelegate",
		"getContentPane",
	};
	
	/**
	 * closed, icon, maximum and selected pair bound with constrained. desktopPane,
	 * mostRecentFocusOwner and warningString hold only a name and add no attributes. normalBounds
	 * is marked readOnly, and both the JMenuBar and menuBar rows are hidden. layer is both expert
	 * and hidden, while font carries only expert. The defaultCloseOperation triples give a label,
	 * the Integer from WindowConstants and its source text, resolved through the imports entry.
	 */
	private static final Object[][] propertyDescriptorValues = {
	//---- JMenuBar ----
	{
		"JMenuBar",
		
		"shortDescription",
		"The menu bar for accessing pulldown menus from this internal frame.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- closable ----
	{
		"closable",
		
		"shortDescription",
		"Indicates whether this internal frame can be closed.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- closed ----
	{
		"closed",
		
		"shortDescription",
		"Indicates whether this internal frame has been closed.",
		
		"bound",
		Boolean.TRUE,
		
		"constrained",
		Boolean.TRUE,
		
	},
	
	//---- contentPane ----
	{
		"contentPane",
		
		"shortDescription",
		"The client area of the internal frame where child components are normally inserted.",
		
		"hidden",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- defaultCloseOperation ----
	{
		"defaultCloseOperation",
		
		"shortDescription",
		"The internal frame's default close operation.",
		
		"enumerationValues",
		new Object[] {
			"DO_NOTHING", Integer.valueOf( WindowConstants.DO_NOTHING_ON_CLOSE ), "WindowConstants.DO_NOTHING_ON_CLOSE",
			"HIDE", Integer.valueOf( WindowConstants.HIDE_ON_CLOSE ), "WindowConstants.HIDE_ON_CLOSE",
			"DISPOSE", Integer.valueOf( WindowConstants.DISPOSE_ON_CLOSE ), "WindowConstants.DISPOSE_ON_CLOSE",
		},
		
		"imports",
		"javax.swing.WindowConstants",
		
	},
	
	//---- desktopIcon ----
	{
		"desktopIcon",
		
		"shortDescription",
		"The icon shown when this internal frame is minimized.",
		
		"bound",
		Boolean.TRUE,
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- desktopPane ----
	{
		"desktopPane",
		
	},
	
	//---- font ----
	{
		"font",
		
		"expert",
		Boolean.TRUE,
		
	},
	
	//---- frameIcon ----
	{
		"frameIcon",
		
		"shortDescription",
		"The icon shown in the top-left corner of this internal frame.",
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- glassPane ----
	{
		"glassPane",
		
		"shortDescription",
		"A transparent pane used for menu rendering.",
		
		"hidden",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- icon ----
	{
		"icon",
		
		"shortDescription",
		"The image displayed when this internal frame is minimized.",
		
		"bound",
		Boolean.TRUE,
		
		"constrained",
		Boolean.TRUE,
		
	},
	
	//---- iconifiable ----
	{
		"iconifiable",
		
		"shortDescription",
		"Determines whether this internal frame can be iconified.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- internalFrameListeners ----
	{
		"internalFrameListeners",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- lastCursor ----
	{
		"lastCursor",
		
		"since",
		"6",
		
	},
	
	//---- layer ----
	{
		"layer",
		
		"shortDescription",
		"Specifies what desktop layer is used.",
		
		"expert",
		Boolean.TRUE,
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- layeredPane ----
	{
		"layeredPane",
		
		"shortDescription",
		"The pane which holds the various desktop layers.",
		
		"hidden",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- maximizable ----
	{
		"maximizable",
		
		"shortDescription",
		"Determines whether this internal frame can be maximized.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- maximum ----
	{
		"maximum",
		
		"shortDescription",
		"Indicates whether this internal frame is maximized.",
		
		"bound",
		Boolean.TRUE,
		
		"constrained",
		Boolean.TRUE,
		
	},
	
	//---- menuBar ----
	{
		"menuBar",
		
		"hidden",
		Boolean.TRUE,
		
	},
	
	//---- mostRecentFocusOwner ----
	{
		"mostRecentFocusOwner",
		
	},
	
	//---- normalBounds ----
	{
		"normalBounds",
		
		"readOnly",
		Boolean.TRUE,
		
	},
	
	//---- resizable ----
	{
		"resizable",
		
		"shortDescription",
		"Determines whether this internal frame can be resized by the user.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- selected ----
	{
		"selected",
		
		"shortDescription",
		"Indicates whether this internal frame is currently the active frame.",
		
		"bound",
		Boolean.TRUE,
		
		"constrained",
		Boolean.TRUE,
		
	},
	
	//---- title ----
	{
		"title",
		
		"shortDescription",
		"The text displayed in the title bar.",
		
		"preferred",
		Boolean.TRUE,
		
		"bound",
		Boolean.TRUE,
		
	},
	
	//---- warningString ----
	{
		"warningString",
		
	},
	};
	
	/**
	 * Holds no state; every value comes from the static arrays.
	 */
	public JInternalFrameBeanInfo()
	{
	}
	
	/**
	 * Returns the shared static array, not a copy, so edits by a caller are seen by every later
	 * call.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorValues;
	}
	
	/**
	 * Shares the table the same way getValuesArray does: the whole property table is returned by
	 * reference.
	 */
	@Override
	public Object[][] getValueTable() {
		return propertyDescriptorValues;
	}
}
