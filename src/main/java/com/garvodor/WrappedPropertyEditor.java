/*
 * Property editor that passes text conversion, tags, tooltip, validation and custom-editor
 * requests to an AbstractValueEditor, casting the current value to V on each call.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;

/**
 * Wraps an AbstractValueEditor into a PropertyEditor.
 */
final class WrappedPropertyEditor<C,V,F>
extends FormPropertyEditorSupport implements CustomEditor, ValueValidator
{
	private final AbstractValueEditor<C,V,F> delegate;

	WrappedPropertyEditor(AbstractValueEditor<C,V,F> delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public PropertyEditor createPropertyEditor()
	{
		// Each new editor shares the same delegate.
		return new WrappedPropertyEditor<>( delegate );
	}

	@Override
	public TextBuilder getStyledText()
	{
		return delegate.getStyledText(((V) getValue()));
	}

	@Override
	public String getAsText()
	{
		return delegate.getDisplayText(((V) getValue()));
	}

	@Override
	public void setAsText(String str)
	{
		// The input is trimmed before parsing, so a null string throws here.
		setValue( delegate.parseValue(str.trim()) );
	}

	@Override
	public String[] getTagNames()
	{
		return delegate.getTags();
	}
	@Override
	public String[] getTagValues()
	{
		return delegate.getTagNames();
	}
	@Override
	public String[] getTagLabels()
	{
		return delegate.getTagTitles();
	}
	@Override
	public String[] getCurrentValues()
	{
		return delegate.getTagsFor( ((V) getValue()) );
	}
	@Override
	public void setTags( String[] a )
	{
		// Each tag is trimmed by NumberStringUtils.trimAll before being turned back into a value.
		setValue( delegate.fromTags(NumberStringUtils.trimAll(a)) );
	}

	@Override
	public String getToolTipText() {
		return delegate.getTooltipText( ((V) getValue()) );
	}
	@Override
	public String getCategory() {
		return delegate.getHelpText( ((V) getValue()) );
	}
	@Override
	public String getGroup() {
		return delegate.getGroupText( ((V) getValue()) );
	}
	@Override
	public ValueValidator<String> getValidator() {
		// The editor is its own validator. Both validate entry points end in delegate.validate,
		// and validate(Object) expects a String.
		return this;
	}
	public ValidationResult validateString( String stringValue ) {
		return delegate.validate( stringValue );
	}

	@Override
	public boolean supportsCustomEditor()
	{
		return delegate.supportsCustomEditor();
	}
	@Override
	public Component getCustomEditor()
	{
		return delegate.getCustomEditor();
	}

	@Override
	public ValidationResult validate(Object paramT) {
		return validateString( ((String)paramT) );
	}
}
