/*
 * Declares fixed design-time metadata for the base text component bean: a flat bean attribute list
 * and one row per property, with names and descriptions kept as constants in the nested holder
 * class. Most rows mark properties expert, a few readOnly or hidden, and text is the one preferred
 * entry. The overrides return these static arrays unchanged.
 */
package com.garvodor.designer.beaninfo.swing;

import com.garvodor.BeanInfoBase;

public class JTextComponentBeanInfo extends BeanInfoBase
{
	//---- class BeaninfoNames ------------------------------------------------

	@SuppressWarnings("unused")
	private static class BeaninfoNames {
		// class
		static final String shortDescription = "JTextComponent";

		// properties
		static final String actions = "actions";
		/**
		 * The background row is the only one here with "variableDefault" TRUE.
		 */
		static final String background = "background";
		static final String border = "border";
		/**
		 * caret, document, highlighter and keymap are the rows that combine expert, bound and
		 * readOnly.
		 */
		static final String caret = "caret";
		static final String caretDescription = "The caret used to select/navigate.";
		static final String caretColor = "caretColor";
		static final String caretColorDescription = "The color used to render the caret.";
		/**
		 * The only hidden row in this class, with no description.
		 */
		static final String caretListeners = "caretListeners";
		static final String caretPosition = "caretPosition";
		static final String caretPositionDescription = "The caret position.";
		static final String disabledTextColor = "disabledTextColor";
		static final String disabledTextColorDescription = "Color used to render disabled text.";
		static final String document = "document";
		static final String documentDescription = "The text document model.";
		/**
		 * The dragEnabled and dropMode description texts match those in the table bean class.
		 */
		static final String dragEnabled = "dragEnabled";
		static final String dragEnabledDescription = "Determines whether automatic drag handling is enabled.";
		/**
		 * dropLocation and dropMode are the two rows here that carry "since" with "6".
		 */
		static final String dropLocation = "dropLocation";
		static final String dropMode = "dropMode";
		static final String dropModeDescription = "The drop mode for this component.";
		static final String editable = "editable";
		static final String editableDescription = "Specifies if the text can be edited.";
		static final String focusAccelerator = "focusAccelerator";
		static final String focusAcceleratorDescription = "Accelerator character used to grab focus.";
		static final String highlighter = "highlighter";
		static final String highlighterDescription = "Object responsible for background highlights.";
		static final String keymap = "keymap";
		static final String keymapDescription = "Set of key event to action bindings to use.";
		static final String margin = "margin";
		static final String marginDescription = "Desired space between the border and text area.";
		static final String navigationFilter = "navigationFilter";
		static final String navigationFilterDescription = "Navigation filter used by DefaultCaret and the default cursor movement actions as a way to restrict the cursor movement.";
		static final String preferredScrollableViewportSize = "preferredScrollableViewportSize";
		static final String scrollableTracksViewportHeight = "scrollableTracksViewportHeight";
		static final String scrollableTracksViewportWidth = "scrollableTracksViewportWidth";
		static final String selectedText = "selectedText";
		static final String selectedTextColor = "selectedTextColor";
		static final String selectedTextColorDescription = "Color used to render selected text.";
		static final String selectionColor = "selectionColor";
		static final String selectionColorDescription = "Color used to render selection background.";
		static final String selectionEnd = "selectionEnd";
		static final String selectionEndDescription = "Ending location of the selection.";
		static final String selectionStart = "selectionStart";
		static final String selectionStartDescription = "Starting location of the selection.";
		/**
		 * The text row is the only one here marked preferred, and it sets no other flag.
		 */
		static final String text = "text";
		static final String textDescription = "The text of this component.";
	}

	//---- bean descriptor ----------------------------------------------------

	private static final Object[] beanDescriptorAttributes = {
		"shortDescription",			BeaninfoNames.shortDescription,
		"preferred",				Boolean.TRUE,
		"isContainer",				Boolean.FALSE,
	};

	/**
	 * Returns the shared static array, not a copy.
	 */
	@Override
	public Object[] getBeanDescriptorValues() {
		return beanDescriptorAttributes;
	}

	//---- property descriptors -----------------------------------------------

	private static final Object[][] propertyDescriptorData = {
		// { name, ... }
		{ BeaninfoNames.actions },
		{ BeaninfoNames.background, "variableDefault", Boolean.TRUE },
		{ BeaninfoNames.border, "expert", Boolean.TRUE },
		{ BeaninfoNames.caret, "shortDescription", BeaninfoNames.caretDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.caretColor, "shortDescription", BeaninfoNames.caretColorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.caretListeners, "hidden", Boolean.TRUE },
		{ BeaninfoNames.caretPosition, "shortDescription", BeaninfoNames.caretPositionDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.disabledTextColor, "shortDescription", BeaninfoNames.disabledTextColorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.document, "shortDescription", BeaninfoNames.documentDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.dragEnabled, "shortDescription", BeaninfoNames.dragEnabledDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.dropLocation, "since", "6" },
		{ BeaninfoNames.dropMode, "since", "6", "shortDescription", BeaninfoNames.dropModeDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.editable, "shortDescription", BeaninfoNames.editableDescription, "bound", Boolean.TRUE },
		{ BeaninfoNames.focusAccelerator, "shortDescription", BeaninfoNames.focusAcceleratorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.highlighter, "shortDescription", BeaninfoNames.highlighterDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.keymap, "shortDescription", BeaninfoNames.keymapDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE, "readOnly", Boolean.TRUE },
		{ BeaninfoNames.margin, "shortDescription", BeaninfoNames.marginDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.navigationFilter, "shortDescription", BeaninfoNames.navigationFilterDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.preferredScrollableViewportSize },
		{ BeaninfoNames.scrollableTracksViewportHeight },
		{ BeaninfoNames.scrollableTracksViewportWidth },
		{ BeaninfoNames.selectedText },
		{ BeaninfoNames.selectedTextColor, "shortDescription", BeaninfoNames.selectedTextColorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.selectionColor, "shortDescription", BeaninfoNames.selectionColorDescription, "expert", Boolean.TRUE, "bound", Boolean.TRUE },
		{ BeaninfoNames.selectionEnd, "shortDescription", BeaninfoNames.selectionEndDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.selectionStart, "shortDescription", BeaninfoNames.selectionStartDescription, "expert", Boolean.TRUE },
		{ BeaninfoNames.text, "shortDescription", BeaninfoNames.textDescription, "preferred", Boolean.TRUE },
	};

	/**
	 * Returns the shared property table; each row is a name followed by key/value pairs.
	 */
	@Override
	public Object[][] getPropertyDescriptorValues() {
		return propertyDescriptorData;
	}
}
