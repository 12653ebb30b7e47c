package com.garvodor;

import com.garvodor.model.FormBinding;

import java.beans.PropertyEditor;

/**
 * Property table node of a binding: its value is the description of the binding source,
 * shown by a ComponentPropertyEditor. RemoveBindingAction removes the binding.
 */
class BindingProperty
	extends NamedValueBase
{
	final FormDesignerPanel designer;
	final FormBinding binding;

	BindingProperty( FormDesignerPanel designer, String name, FormBinding binding ) {
		super( name, null, TextBuilder.class );
		setModified( true );

		this.designer = designer;
		this.binding = binding;
	}

	@Override
	public Object getValue() {
		return BindingUtils.sourceDescription( binding );
	}

	@Override
	public void setValue( Object value ) {
		// the binding is edited in the binding dialog
	}

	@Override
	public String getToolTip() {
		return BindingUtils.describeBinding( binding );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new ComponentPropertyEditor( this );
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
