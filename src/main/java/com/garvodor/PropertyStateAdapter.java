/*
 * A component context whose editable, read-only and no-value answers come from its
 * AlternateValueField owner and are read on each call; everything else goes to
 * DefaultComponentContext.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class PropertyStateAdapter
	extends DefaultComponentContext
{
	final AlternateValueField owner;

	PropertyStateAdapter( AlternateValueField owner, FormElement rootContext, FormDesignerPanel designer,
			FormObject component, Object constraints, String valueExpression,
			boolean locked, boolean persistent )
	{
		super( rootContext, designer, component, constraints, valueExpression, locked, persistent );
		this.owner = owner;
	}

	@Override
	public boolean isEditable() {
		return owner.inlineEditor;
	}

	@Override
	public boolean isReadOnly() {
		return !owner.inlineEditor;
	}

	@Override
	public boolean hasNoValue() {
		// False when the owner has no value editor; true only when that editor holds a null value.
		return owner.valueEditor != null && owner.valueEditor.editor.getValue() == null;
	}
}
