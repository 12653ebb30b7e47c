/*
 * Presents a form component's class name as a read-only property row named "class". The value
 * comes from the component's class name, and setValue ignores its input. When the bean class loads
 * and declares type parameters, the row gets one child for the "JavaCodeGenerator.typeParameters"
 * descriptor, backed by the component's auxiliary data. With a single row selected, the toolkit's
 * "morph-bean" action is offered as the row's action group.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

/**
 * A NamedValue for the class of a bean.
 *
 */
public class BeanClassProperty
	extends NamedValueBase
	implements FormObjectProvider
{
	protected final FormDesignerPanel designContext;
	final FormComponent component;

	public BeanClassProperty( FormDesignerPanel designContext, FormComponent component)
	{
		super( "class", PropertiesViewStrings.getString( 768 ), String.class );
		// Marked modified from construction on, and isDefaultValueModified likewise always answers
		// true.
		setModified( true );

		this.designContext = designContext;
		this.component = component;
	}

	protected FormComponent[] getComponents()
	{
		return new FormComponent[] { component };
	}

	// implementing FormObjectProvider
	@Override
	public FormObject getFormObject() {
		return component;
	}

	@Override
	public PropertyEditor createPropertyEditor() {
		return new ClassPropertyEditor( this);
	}

	@Override
	public ActionGroup createActions( PropertyTableNode[] handles )
	{
		// Actions apply to a single row only, so a selection of several rows gets no action group.
		if( handles.length > 1 )
			return null;

		ComponentAction action = getMorphBean();
		// If the toolkit yields no morph-bean action, no group is returned.
		if( action != null ) {
			return new ActionGroup( new FormComponentAction( action ) );
		}
		return null;
	}

	@Override
	public Object getValue()
	{
		return component.getClassName();
	}

	@Override
	public void setValue(Object obj) {
		// not changeable here
	}

	@Override
	public boolean isDefaultValueModified() {
		return true;
	}

	@Override
	public PropertyTableNode[] getChildNodes()
	{
		// if component type is a generic class, show a type parameters property
		if( !isGenericComponent() )
			return null;

		// get type parameters property descriptor
		PropertyDescriptor typeParametersDescriptor = CodeGenProperties.getPropertyDescriptor( "JavaCodeGenerator.typeParameters" );
		// Without a registered descriptor, no child is created and the row has no children.
		if( typeParametersDescriptor == null )
			return null;

		// create type parameters property
		return new PropertyTableNode[] { createTypeParametersProperty( typeParametersDescriptor ) };
	}

	protected boolean isGenericComponent()
	{
		return hasTypeParameters( component );
	}

	final protected boolean hasTypeParameters( FormComponent component )
	{
		Class<?> beanClass = designContext.getToolkitSupport().loadClass( component.getClassName() );
		// A class that cannot be loaded counts as non-generic, so no type-parameters child is
		// shown.
		if( beanClass == null )
			return false;
		// For example, a class declared as Foo<T> has one type variable and qualifies.
		return beanClass.getTypeParameters().length > 0;
	}

	protected PropertyTableNode createTypeParametersProperty( PropertyDescriptor typeParametersDescriptor )
	{
		// The child edits the component's auxiliary data rather than the bean itself, and the
		// third argument is passed as null.
		return new BeanPropertyNode( designContext, component.auxiliary(), null, typeParametersDescriptor );
	}


	final ComponentAction getMorphBean()
	{
		// The action is looked up by id on each call, and the cast expects the toolkit to return a
		// ComponentAction for "morph-bean".
		return (ComponentAction) designContext.getToolkitSupport().createSingleAction( "morph-bean", null );
	}

}
