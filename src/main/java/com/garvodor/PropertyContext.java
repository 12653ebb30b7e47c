/*
 * Edits string property values and offers a CodeEditorPanel as its custom editor. A value that is
 * not a String shows as empty text.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * Displays/Edits properties
 */
public class PropertyContext extends FormPropertyEditorSupport implements
		CustomEditor {
	private static final String CODE_EDITOR_SIZE_KEY = "codeditor.size";
	// fields
	final PropertyDescriptor descriptor;

	public PropertyContext(PropertyDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		// Each new editor shares this editor's descriptor.
		return new PropertyContext(descriptor);
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if (value instanceof String) {
			return (String) value;
		}
		return "";
	}

	@Override
	public void setAsText(String text) {
		// Text that is null or only whitespace stores DEFAULT_VALUE; for example, "  " trims to an
		// empty string.
		setValue((text == null || text.trim().length() <= 0) ? FormPropertyEditor.DEFAULT_VALUE
				: text);
	}

	/**
	 * Returns whether the text is a single line.
	 */
	@Override
	public boolean isNullable() {
		// Returns true only when the text has no '\n' or '\r'; a non-string value gives "", which
		// counts as one line.
		String text = getAsText();
		return text.indexOf('\n') < 0 && text.indexOf('\r') < 0;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new CodeEditorPanel(this);
	}
}
