/*
 * Property node whose default value is the root's auxiliary boolean
 * JavaCodeGenerator.defaultVariableGetter, which is false when absent. The default is null when
 * the form object has no model.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultGetterProperty
    extends BeanPropertyNode
{
    public DefaultGetterProperty( FormDesignerPanel designer, FormObject bean, Object name,
				  PropertyDescriptor descriptor )
    {
	super( designer, bean, name, descriptor );
    }

    @Override
    public Object getDefaultValue() {
	FormModel model = CodeGenProperties.getModelOf( getFormObject() );
	return (model != null)
	       ? model.getRoot().getAuxiliaryPropertyBoolean( "JavaCodeGenerator.defaultVariableGetter", false)
	       : null;
    }

    @Override
    public String getHelpText() {
	// Help text is shown only when this value and the variable-local property built for the same
	// object are both TRUE. Boolean.TRUE.equals treats null as false.
	if( Boolean.TRUE.equals( getValue() ) &&
	    Boolean.TRUE.equals( CodeGenProperties.variableLocalProperty.createPropertyNode(
		getDesigner(), getFormObject(), getCurrentValue() ).getValue() ) )
	    return MessageCatalog.getString( MessageCatalog.IGNORED_USE_LOCAL );
	return null;
    }
}
