package com.garvodor;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * An editor for <code>String[]</code> to be shown as tag editor.
 */
class ListEditor
	extends BaseEditor
	implements ValueValidator
{
	private final FormPropertyEditor	spec;
	private final TagTextPane			editor;
	final AlternateValueField			owner;

	ListEditor(AlternateValueField owner, FormPropertyEditor spec) {
		super(owner, spec);
		this.owner = owner;
		this.spec = spec;

		this.editor = new TagTextPane();
		// Space and comma are both mapped through mapPageDownKey in the tag pane.
		editor.mapPageDownKey(KeyStroke.getKeyStroke(' '));
		editor.mapPageDownKey(KeyStroke.getKeyStroke(','));
		editor.setValidator(this);
		editor.addFocusListener(this);

		String[] names = spec.getTagNames();
		String[] labels = spec.getTagLabels();
		// Only the labels get the extra null tag; the names passed to the binding do not.
		if (spec.getComponentContext().allowsNull())
			labels = PropertyCellEditor.withNullTag(labels);
		editor.setBinding(NumberStringUtils.formatNameValues(names, null));
		editor.setTags(labels);
	}

	@Override
	JComponent getComponent() {
		return editor;
	}

	@Override
	boolean isEnabled() {
		return editor.isEditable();
	}

    @Override
	void setEnabled(boolean enabled) {
		editor.setEditable(enabled);
	}

	@Override
	Object getValue() {
		return spec.getValue();
	}

	@Override
	void setValue(Object value) {
		setEditorValue(value);
		editor.setTagValues(spec.getCurrentValues());
		updateTooltip();
	}

	/**
	 * Reads the tag values from the editor and stores them.
	 */
	public ValidationResult validateText(String text) {
		// Any exception from reading or storing the tags becomes an Status carrying its
		// message. A null result means the text was accepted.
		try {
			// read values from editor
			String[] values = editor.readTagValues(true);

			spec.setTags(values);
			updateTooltip();
		} catch (Exception ex) {
			return new Status(ex.getMessage(), ex);
		}

		return null;
	}

	private void updateTooltip() {
		editor.setToolTipText(spec.getToolTipText());
	}

	@Override
	public ValidationResult validate(Object value) {
		// The value must be a String; the cast runs outside the try, so a ClassCastException is
		// not turned into an Status.
		return validateText((String) value);
	}
}
