/*
 * Component context used in code generation that renders component references as the owner's
 * variable names and builds a getter call expression for one property of one component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class PropertyReferenceValue
		extends DefaultComponentContext
{
	final GeneratorContext owner;
	final FormComponent component;
	final PropertyDescriptor descriptor;
	final String propertyName;

	PropertyReferenceValue( GeneratorContext owner, FormElement bean, FormDesignerPanel designer, FormObject parent,
							Object compBeanClass, String name, boolean deep,
							boolean noDefaultValue, FormComponent component, PropertyDescriptor descriptor,
							String propertyName )
	{
		super( bean, designer, parent, compBeanClass, name, deep, noDefaultValue );
		this.owner = owner;
		this.component = component;
		this.descriptor = descriptor;
		this.propertyName = propertyName;
	}

	@Override
	public String getComponentText( FormComponent comp ) {
		// ComponentReferenceEditor's Java initialization code relies on this to turn a reference
		// into the variable name.
		return owner.variableName( comp, owner.memberVariableThis );
	}

	@Override
	public String getValueExpression() {
		StringBuilder buf = new StringBuilder( 32 );
		buf.append( owner.variableName( component, owner.memberVariableThis ) ).append( '.' );
		// Prefers the descriptor's real read method, so a descriptor reading via isVisible on
		// variable label1 yields label1.isVisible(); without one, the name comes from
		// StringUtil.capitalize with get and the property name.
		if( descriptor != null && descriptor.getReadMethod() != null )
			buf.append( descriptor.getReadMethod().getName() );
		else
			buf.append( StringUtil.capitalize( "get", propertyName ) );
		buf.append( "()" );
		return buf.toString();
	}
}
