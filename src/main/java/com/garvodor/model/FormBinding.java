package com.garvodor.model;

/**
 * A binding of a binding group: source and target component names and paths ("source",
 * "sourcePath", "target", "targetPath") and further options, all as properties.
 */
public class FormBinding
	extends FormObject
{
	FormBindingGroup bindingGroup;


	public FormBindingGroup getBindingGroup() {
		return bindingGroup;
	}

	public String getSource() {
		return getPropertyString( "source" ); //NON-NLS
	}

	public String getSourcePath() {
		return getPropertyString( "sourcePath" ); //NON-NLS
	}

	public String getTarget() {
		return getPropertyString( "target" ); //NON-NLS
	}

	public String getTargetPath() {
		return getPropertyString( "targetPath" ); //NON-NLS
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( (bindingGroup != null) ? bindingGroup.getModel() : null );
		if( provider != null )
			provider.fireBindingPropertyChanged( this, name, index, oldValue, newValue );
	}

	/**
	 * Copies the binding; the copy belongs to no group.
	 */
	@Override
	public Object clone() {
		FormBinding binding = (FormBinding) super.clone();
		binding.bindingGroup = null;
		return binding;
	}

	/**
	 * Copies each binding of the array (null stays null).
	 */
	public static FormBinding[] clone( FormBinding[] bindings ) {
		if( bindings == null )
			return null;
		FormBinding[] result = new FormBinding[bindings.length];
		for( int i = 0; i < bindings.length; i++ )
			result[i] = (FormBinding) bindings[i].clone();
		return result;
	}

	@Override
	public String toString() {
		return "FormBinding[" + getSource() + "." + getSourcePath() + " -> " + getTarget() + "." + getTargetPath() + "]"; //NON-NLS
	}
}
