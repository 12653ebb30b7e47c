/*
 * Gives design-time metadata for java.awt.Window in two static tables. getValuesArray returns the
 * bean-level key/value pairs, and getValueTable returns the per-property rows. Both arrays are
 * created once at class load and shared by every caller.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.ListBundleBase;

/**
 * BeanInfo for {@code java.awt.Window}.
 */
@SuppressWarnings("all")
public class WindowBeanInfo
	extends ListBundleBase
{
	/**
	 * Returns the bean-level array itself, so all callers see the same instance.
	 */
	@Override
	public Object[] getValuesArray() {
		return beanDescriptorData;
	}

	/**
	 * Returns the shared property table without copying it.
	 */
	@Override
	public Object[][] getValueTable() {
		return propertyData;
	}

	/**
	 * Alternating keys and values for the bean as a whole. The same three keys appear in the
	 * Dialog and Frame tables.
	 */
	private static final Object[] beanDescriptorData = {
		"shortDescription", "A a top-level window with no borders and no menubar.",
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.TRUE,
	};

	/**
	 * Many rows put a "since" pair before their other pairs, so after the name the pairs within a
	 * row can come in any order. The listener lists, owner and ownedWindows are hidden, while
	 * focusCycleRoot, iconImages and layout are readOnly. background, cursor, opaque, layout and
	 * validateRoot also have rows in the Component or Container tables.
	 */
	private static final Object[][] propertyData = {
		{ "active", },
		{ "alwaysOnTop", "since", "5", "shortDescription", "Whether this window is an always-on-top window.", "bound", Boolean.TRUE, },
		{ "alwaysOnTopSupported", "since", "6", },
		{ "autoRequestFocus", "since", "7", "shortDescription", "Whether this window should receive focus on subsequently being shown or being moved to the front.", },
		{ "background", "since", "7", "shortDescription", "The background color of the window.", "bound", Boolean.TRUE, },
		{ "bufferStrategy", },
		{ "cursor", "shortDescription", "The window's cursor.", },
		{ "focusableWindow", },
		{ "focusableWindowState", "shortDescription", "Whether this Window can become the focused Window.", "expert", Boolean.TRUE, },
		{ "focusCycleRoot", "readOnly", Boolean.TRUE, },
		{ "focused", },
		{ "iconImages", "since", "6", "readOnly", Boolean.TRUE, },
		{ "locationByPlatform", "since", "5", "shortDescription", "Whether this Window will appear at the default location.", "expert", Boolean.TRUE, },
		{ "modalExclusionType", "since", "6", "shortDescription", "Specifies the modal exclusion type for this window.", },
		{ "layout", "readOnly", Boolean.TRUE, },
		{ "mostRecentFocusOwner", },
		{ "opacity", "since", "7", "shortDescription", "The opacity of the window.", },
		{ "opaque", "since", "7", "shortDescription", "Indicates if the window is currently opaque.", },
		{ "ownedWindows", "hidden", Boolean.TRUE, },
		{ "owner", "hidden", Boolean.TRUE, },
		{ "shape", "since", "7", "shortDescription", "The shape of the window.", "expert", Boolean.TRUE, },
		{ "type", "since", "7", "shortDescription", "The type of the window.", },
		{ "validateRoot", "since", "7", },
		{ "warningString", },
		{ "windowFocusListeners", "hidden", Boolean.TRUE, },
		{ "windowListeners", "hidden", Boolean.TRUE, },
		{ "windowStateListeners", "hidden", Boolean.TRUE, },
	};
}
