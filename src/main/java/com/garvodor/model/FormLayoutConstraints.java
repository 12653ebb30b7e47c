package com.garvodor.model;

import java.util.Map;
import java.util.Objects;

/**
 * The constraints of a component in its container's layout: the constraints class (null for
 * the form root's children) and its properties. Simple constraints such as a BorderLayout
 * position keep their value in the property "value".
 */
public class FormLayoutConstraints
	extends FormObject
{
	private final Class<?> constraintsClass;
	FormComponent component;
	FormLayoutManager layout;

	public FormLayoutConstraints( Class<?> constraintsClass ) {
		this.constraintsClass = constraintsClass;
	}

	public FormLayoutConstraints( Class<?> constraintsClass, Object value ) {
		this.constraintsClass = constraintsClass;
		setProperty( "value", value ); //NON-NLS
	}

	public Class<?> getConstraintsClass() {
		return constraintsClass;
	}

	public FormComponent getComponent() {
		return component;
	}

	public FormLayoutManager getLayout() {
		return layout;
	}

	/**
	 * Whether the other constraints have the same class and the same property values.
	 */
	public boolean isEqual( FormLayoutConstraints other ) {
		if( other == this )
			return true;
		if( other == null || constraintsClass != other.constraintsClass ||
			getPropertyCount() != other.getPropertyCount() )
		  return false;
		for( Map.Entry<String, Object> e : properties() ) {
			if( !Objects.equals( e.getValue(), other.getProperty( e.getKey() ) ) )
				return false;
		}
		return true;
	}

	@Override
	void firePropertyChanged( String name, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = FormModel.providerOf( (component != null) ? component.getModel() : null );
		if( provider != null )
			provider.fireConstraintsPropertyChanged( this, name, index, oldValue, newValue );
	}

	/**
	 * Copies the constraints properties; the copy belongs to no component.
	 */
	@Override
	public Object clone() {
		FormLayoutConstraints c = (FormLayoutConstraints) super.clone();
		c.component = null;
		c.layout = null;
		return c;
	}

	@Override
	public String toString() {
		return "FormLayoutConstraints[" + ((constraintsClass != null) ? constraintsClass.getName() : null) + "]"; //NON-NLS
	}
}
