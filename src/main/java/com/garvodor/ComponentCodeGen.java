package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Code generation of a component class that is created and labelled by a factory
 * (see LabelCodeGenerator; ComponentCodeRegistry finds it by class name).
 */
public interface ComponentCodeGen
{
	/** The factory variable the generated code uses, or null. */
	TextSource getTextSource();

	/** The type of the component's variable. */
	String getComponentClassName( FormComponent component );

	/** The expression that creates the component. */
	String generateCreate( FormComponent component, String variableName, boolean emptyText, FormElement formElement );

	/** The statement that sets the text after the component is created. */
	String generateSetText( FormComponent component, String variableName, FormElement formElement );

	/** Imports the generated code needs besides the component class, or null. */
	String[] getExtraImports( FormComponent component );
}
