/*
 * Supplies the design-time description tables for JComponent, listing properties common to Swing
 * components. Many rows carry only a property name. The debugGraphicsOptions row holds an inline
 * table of choices in which each choice is written as three entries.
 */
package com.garvodor.swing.beaninfo.swing;

import com.garvodor.ListBundleBase;

public class JComponentBeanInfo
	extends ListBundleBase
{
	/**
	 * Alternating keys and values; isContainer is left unset here, unlike the subclasses' tables.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "Base class for all Swing components except top-level containers.",
		"preferred", true,
	};

	/**
	 * Each row is a property name followed by key/value pairs. In debugGraphicsOptions,
	 * enumerationValues is a flat run of triples: a display name, an int value and a Java source
	 * string. Combined choices use bitwise OR of the single options; for example, "LOG | FLASH" is
	 * 1 | 2 = 3, and its source string joins the two constants with a pipe. The "(default)" triple
	 * pairs 0 with the literal "0". The imports entry names javax.swing.DebugGraphics, the class
	 * the source strings refer to.
	 */
	private static final Object[][] propertyDescriptorData = {
		{ "UI", "hidden", true },
		{ "UIClassID", "shortDescription", "A string that specifies the name of the L&F class.", "expert", true },
		{ "actionMap", "shortDescription", "Used to determine what Action to fire for particular KeyStroke binding.", "expert", true, "readOnly", true },
		{ "alignmentX" },
		{ "alignmentY" },
		{ "ancestorListeners", "hidden", true },
		{ "autoscrolls", "shortDescription", "Determines if this component automatically scrolls its contents when dragged.", "expert", true },
		{ "border", "shortDescription", "The component's border.", "bound", true },
		{ "componentPopupMenu", "since", "5", "shortDescription", "Popup to show.", "expert", true, "bound", true },
		{ "debugGraphicsOptions", "shortDescription", "Diagnostic options for graphics operations.", "expert", true, "hidden", true, "enumerationValues", new Object[]{ "(default)",0,"0", "NONE",-1,"DebugGraphics.NONE_OPTION", "LOG",1,"DebugGraphics.LOG_OPTION", "FLASH",2,"DebugGraphics.FLASH_OPTION", "BUFFERED",4,"DebugGraphics.BUFFERED_OPTION", "LOG | FLASH",3,"DebugGraphics.LOG_OPTION | DebugGraphics.FLASH_OPTION", "LOG | BUFFERED",5,"DebugGraphics.LOG_OPTION | DebugGraphics.BUFFERED_OPTION", "FLASH | BUFFERED",6,"DebugGraphics.FLASH_OPTION | DebugGraphics.BUFFERED_OPTION", "LOG | FLASH | BUFFERED",7,"DebugGraphics.LOG_OPTION | DebugGraphics.FLASH_OPTION | DebugGraphics.BUFFERED_OPTION" }, "imports", "javax.swing.DebugGraphics" },
		{ "doubleBuffered" },
		{ "inheritsPopupMenu", "since", "5", "shortDescription", "Whether or not the JPopupMenu is inherited.", "expert", true, "bound", true },
		{ "inputMap", "shortDescription", "Used to determine what Action to fire for particular KeyStroke binding.", "expert", true, "readOnly", true },
		{ "inputVerifier", "shortDescription", "The component's input verifier.", "expert", true, "bound", true, "readOnly", true },
		{ "managingFocus" },
		{ "nextFocusableComponent", "shortDescription", "The Component that will follow this JComponent in the focus traversal cycle.", "expert", true },
		{ "opaque" },
		{ "optimizedDrawingEnabled" },
		{ "paintingForPrint", "since", "6" },
		{ "paintingTile" },
		{ "propertyChangeListeners", "hidden", true },
		{ "registeredKeyStrokes" },
		{ "requestFocusEnabled", "shortDescription", "Whether this JComponent should get focus.", "expert", true },
		{ "rootPane" },
		{ "toolTipText", "shortDescription", "The text to display in a tool tip." },
		{ "topLevelAncestor" },
		{ "transferHandler", "shortDescription", "Mechanism for transfer of data to and from the component.", "hidden", true, "bound", true },
		{ "validateRoot" },
		{ "verifyInputWhenFocusTarget", "shortDescription", "Whether the Component verifies input before accepting focus.", "expert", true, "bound", true },
		{ "vetoableChangeListeners", "hidden", true },
		{ "visibleRect" },
	};

	/**
	 * Returns the shared static array itself; callers must not write into it.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [] getValuesArray() {
		return beanDescriptorData;
	}

	/**
	 * Returns the shared static table itself; callers must not write into it.
	 */
	@Override
	@SuppressWarnings("hiding")
	public Object [][] getValueTable() {
		return propertyDescriptorData;
	}
}
