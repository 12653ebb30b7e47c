/*
 * Modifier panel that starts from the editor's modifier bits and pushes every change back through
 * the editor's setValue.
 */
package com.garvodor;

/**
 * A panel to edit Java modifier bits.
 */
class ComponentValueEditor
	extends ModifierPanel
{
	final HandlerModifierPropertyEditor editor;

	ComponentValueEditor( HandlerModifierPropertyEditor editor ) {
		super( 1, 1055 );
		this.editor = editor;
		setModifiers( editor.getModifierBits() );
	}

	@Override
	protected void onChanged() {
		editor.setValue( getModifiers() );
	}

}
