package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Wrapper for {@link com.garvodor.BasePropertyDescriptor} that reads a client property from the form model.
 * Supports setting the value using undo/redo.
 */
public class ClientPropertyValueAction
	extends PropertyDescriptorWrapper
{
	private final FormDesignerModel host;

	public ClientPropertyValueAction(FormDesignerModel host, BasePropertyDescriptor descriptor ) {
		super( descriptor );
		this.host = host;
	}

	@Override
	public Object getValue() {
		Object value = host.getModel().getClientProperty( getName() );
		// A missing property reads as "JFDML", so this never returns null.
		return (value != null) ? value : "JFDML";
	}

	@Override
	public void setValue( Object value ) {
		FormModel model = host.getModel();
		String name = getName();

		// Compares against the value with the fallback, so setting "JFDML" while unset changes
		// nothing and records no edit.
		if( StringUtil.safeEquals( getValue(), value ) )
			return;

		// set client property
		Object oldValue = model.getClientProperty( name );
		model.putClientProperty( name, value );

		// create undoable edit and dispatch it
		ClientPropertyUndoableEdit edit = new ClientPropertyUndoableEdit(
			host, name, oldValue, value );
		// The edit is recorded only after the model already holds the new value.
		FormModelEventDispatcher.forModel( model ).recordEdit( edit );
		edit.fireChange();
	}

	@Override
	public boolean isDefaultValueModified() {
		Object defaultValue = ((BasePropertyDescriptor)getDescriptor()).getDefaultValue();
		// Changed means the value, including the fallback, differs from the descriptor default.
		return !StringUtil.safeEquals( getValue(), defaultValue );
	}
}
