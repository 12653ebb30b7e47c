package com.garvodor.model;

/**
 * The auxiliary properties of a component: settings that are not bean properties, for
 * instance the code generator's options ("JavaCodeGenerator.variableLocal").
 */
public class FormAuxiliaryProperties
	extends FormObject
{
	FormComponent component;

	/**
	 * Creates auxiliary properties that belong to no component yet (see
	 * {@link FormComponent#setAuxiliary}).
	 */
	public FormAuxiliaryProperties() {
		this( null );
	}

	FormAuxiliaryProperties( FormComponent component ) {
		this.component = component;
	}

	public FormComponent getComponent() {
		return component;
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( (component != null) ? component.getModel() : null );
		if( provider != null )
			provider.fireAuxiliaryPropertyChanged( component, name, index, oldValue, newValue );
	}
}
