/*
 * Property editor for an Integer of java.lang.reflect.Modifier bits: the text and the generated
 * initializer are both Modifier.toString of the value, and a custom editor offers fixed modifier
 * choices.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;

/**
 * Property editor for access modifiers.
 */
public class HandlerModifierPropertyEditor
	extends FormPropertyEditorSupport
{
	@Override
	public String getJavaInitializationString() {
		// Returns the text form, so PROTECTED | ABSTRACT generates "protected abstract".
		return getAsText();
	}

	final int getModifierBits() {
		Object v = getValue();
		if( v instanceof Integer )
			return (Integer) v;
		// Any non-Integer value, null included, reads as private.
		return Modifier.PRIVATE;
	}

	@Override
	public String getAsText() {
		return Modifier.toString( getModifierBits() );
	}

	@Override
	public Object[] getOptions() {
		// triples of display text, modifier bits and "???"
		return new Object[] {
			"public",                Modifier.PUBLIC,    "???",
			"default",               (0),                "???",
			"protected",             Modifier.PROTECTED, "???",
			"protected abstract",    Modifier.PROTECTED | Modifier.ABSTRACT, "???",
			"private",               Modifier.PRIVATE,   "???",
		};
	}

	@Override
	public boolean supportsCustomEditor() { return true; }

	@Override
	public Component getCustomEditor() {
		return new ComponentValueEditor( this );
	}


}
