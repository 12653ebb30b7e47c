/*
 * Computes the default for a node's local-variable option, which depends on the component's class
 * when one is found, and warns through help text when the option is set alongside custom-create.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property for the local variable option; its default value depends on the component class.
 */
class DefaultVariableLocalProperty
	extends BeanPropertyNode
{
	public DefaultVariableLocalProperty(FormDesignerPanel designer, FormObject formObject, Object valueObj, PropertyDescriptor pd) {
		super(designer, formObject, valueObj, pd);
	}

	@Override
	public Object getDefaultValue() {
		// get component
		FormObject thisObject = getFormObject();
		// The component is taken only when the form object is a FormAuxiliaryProperties; otherwise
		// it stays null.
		FormComponent comp = (thisObject instanceof FormAuxiliaryProperties)
			? ((FormAuxiliaryProperties)thisObject).getComponent()
			: null;

		FormModel formModel = CodeGenProperties.getModelOf(thisObject);
		// Without a model there is no root to read from, so no default is offered.
		if (formModel == null)
			return null;

		// The fallback argument comes from the component's class and toolkit when a component
		// exists, else from the generator preferences.
		return formModel.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.defaultVariableLocal",
			comp != null
				? CodeGenProperties.isLocalVariableClass(comp.getClassName(), getDesigner().getToolkitSupport())
				: CodeGeneratorPrefs.isDefaultVariableLocal());
	}

	@Override
	public String getHelpText() {
		// check whether the option would be ignored with the current value of "custom-create"
		if (Boolean.TRUE.equals(getValue()) &&
			Boolean.TRUE.equals(CodeGenProperties.customCreateProperty.createPropertyNode(getDesigner(), getFormObject(), getCurrentValue()).getValue()))
		{
			// Reached only when both this option and the custom-create value are Boolean.TRUE.
			return MessageCatalog.getString(MessageCatalog.IGNORED_CUSTOM_CREATE);
		}
		return null;
	}
}
