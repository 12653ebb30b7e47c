/*
 * Shows one client property of a form component as a property table node. The value is stored on
 * the component under the key with a "$client." prefix, and the value type is loaded from the
 * entry's setting. Restoring the default removes the value.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Property table node of one client property (stored as component property "$client.key").
 */
public class ClientPropertyNode
	extends NamedValueBase
{
	protected final FormDesignerPanel designer;
	protected final FormComponent component;
	protected final PropertyEntry propertyEntry;
	protected final String propertyName;

	public ClientPropertyNode( FormDesignerPanel designer, FormComponent component, PropertyEntry propertyEntry ) {
		// The displayed name is the bare key, and without a setting the value type is null.
		super( "$client." + propertyEntry.key, propertyEntry.key, //NON-NLS
			(propertyEntry.setting != null) ? ReflectUtils.loadClassOrNull( propertyEntry.setting ) : null );
		this.designer = designer;
		this.component = component;
		this.propertyEntry = propertyEntry;
		this.propertyName = getName();
	}

	@Override
	public Object getValue() {
		return component.getProperty( propertyName );
	}

	@Override
	public void setValue( Object value ) {
		// The editor's default marker is stored as null, which removes the property just like
		// clearValue.
		if( value == FormPropertyEditor.DEFAULT_VALUE )
			value = null;
		ComponentUtils.setPropertyIfChanged( component, propertyName, value );
	}

	/** Removes the client property. */
	public void clearValue() {
		ComponentUtils.setPropertyIfChanged( component, propertyName, null );
	}

	/** The predefined values, if any, as the choices' triples (label, value, label). */
	@Override
	public Object[] getOptions() {
		String[] values = propertyEntry.parameters;
		if( values == null )
			return null;
		// Each value fills three slots: values ["a", "b"] give [a, a, a, b, b, b].
		Object[] options = new Object[values.length * 3];
		for( int i = 0; i < values.length; i++ )
			options[i * 3] = options[i * 3 + 1] = options[i * 3 + 2] = values[i];
		return options;
	}

	@Override
	public boolean isDefaultValueModified() {
		// The default is having no value, so any non-null value counts as modified and can be
		// restored.
		return getValue() != null;
	}

	@Override
	public boolean canRestoreDefault() {
		return isDefaultValueModified();
	}

	@Override
	public void restoreDefault() {
		clearValue();
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
