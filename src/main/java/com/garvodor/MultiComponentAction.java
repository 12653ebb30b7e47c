/*
 * Property node that spans several form components and is built on the first one. hasCommonValue
 * is true only when every component has the same class name. isGenericComponent is true only when
 * every component has type parameters. The type-parameters property edits the auxiliary object of
 * each component together.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

public class MultiComponentAction
    extends BeanClassProperty
    implements Selectable
{
	private final FormComponent[] components;

	public MultiComponentAction(FormDesignerPanel designer,
			FormComponent[] components) {
		// components must hold at least one element; an empty array throws here.
		super(designer, components[0]);
		this.components = components;
	}

	protected FormComponent[] getComponents() {
		return components;
	}

	public boolean hasCommonValue() {
		String clazz = components[0].getClassName();

		// A null class name in a later component gives false; a null first class name throws.
		for( int i = 1; i < components.length; i++ ) {
			String thisClazz = components[i].getClassName();
			if( !clazz.equals( thisClazz ) )
				return false;
		}

		return true;
	}

	protected boolean isGenericComponent() {
		for( FormComponent measures : components ) {
			if( !hasTypeParameters( measures ) )
				return false;
		}

		return true;
	}

	protected PropertyTableNode createTypeParametersProperty(
	                                      PropertyDescriptor forMeasures) {
		FormObject[] elements = new FormObject[components.length];

		for( int i = 0; i < elements.length; i++ )
			elements[i] = components[i].auxiliary();

		return new PropertyEditorBase(designContext, elements, null,
			forMeasures);
	}
}
