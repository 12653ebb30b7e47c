/*
 * Base for form code generators: subclasses override the protected hooks to append source lines
 * for windows, components and binding groups. They use the final helpers, which forward to one
 * GeneratorContext for names, type names, imports, bean info and values. The hooks default to
 * doing nothing, with getPrologue returning null and skipContainer false, so a subclass overrides
 * only what it generates.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class FormCodeGenerator
{
	/**
	 * Private, so subclasses reach the context only through the final helpers below.
	 */
	private final GeneratorContext context;

	public FormCodeGenerator( GeneratorContext context ) {
		this.context = context;
	}

	//---- methods to override by subclass ----------------------------------

	// hook for subclasses to modify a generated line; returns it unchanged by default
	protected String decorate( String line ) {
		return line;
	}

	protected String getPrologue() {
		return null;
	}

	protected void collectWindowCode( ArrayList<String> lines, FormWindow formModel, String formModelName ) {
	}

	// hook for subclasses to add generated code for a component
	protected void collectComponentCode( ArrayList<String> lines, GenerationContext genCtx, FormComponent formComponent,
										 String componentName, String variant, Object target ) {
	}

	protected void collectBindingCode( ArrayList<String> lines, FormBindingGroup formBindingGroup,
									   String formModelName ) {
	}

	protected boolean skipContainer( FormContainer container ) {
		return false;
	}

	//---- helper methods ---------------------------------------------------

	protected final BeanInfoResolver getBeanInfoResolver() {
		return context.classLoader;
	}

	protected final FormElement getFormElement() {
		return context.formElement;
	}

	protected final int getJavaVersion() {
		return context.javaVersion;
	}

	protected final boolean isMemberVariableThis() {
		return context.memberVariableThis;
	}

	protected final String getExplicitClassName( FormComponent component ) {
		return context.getExplicitClassName( component );
	}

	/**
	 * Answers with the context's isLocalBinding for the group; no bindings are counted here.
	 */
	protected final boolean hasBindings( FormBindingGroup bindingGroup ) {
		return context.isLocalBinding( bindingGroup );
	}

	/**
	 * Returns the ComponentContext created for this component, variable and descriptor; no code
	 * text is built in this method.
	 */
	protected final ComponentContext getPropertyValueCode(
			FormModel formModel, FormComponent component,
			String variable, PropertyDescriptor pd ) {
		return context.createComponentContext( formModel, component, variable, pd );
	}

	protected final void addTextLines( ArrayList<String> lines, String text ) {
		context.addTextLines( lines, text );
	}

	protected final String getVariableName( FormComponent component, boolean generic ) {
		return context.variableName( component, generic );
	}

	protected final String getBindingGroupName( FormBindingGroup bindingGrp, boolean generic ) {
		return context.bindingGroupName( bindingGrp, generic );
	}


	protected final String getClassNameOf( Class<?> clazz ) {
		return context.typeName( clazz );
	}

	protected final String toTypeName( String s ) {
		return context.toTypeName( s );
	}

	/**
	 * The only helper not backed by the context; IdentifierUtil does the quoting.
	 */
	protected final String quote( String s ) {
		return IdentifierUtil.quoteString( s );
	}

	protected final String varOrType( String s ) {
		return context.varOrType( s );
	}

	protected final void addImports( String[] classNames ) {
		context.addImports( classNames );
	}

	protected final void addImport( String className ) {
		context.addImport( className );
	}

	/**
	 * Only records, through noteMessageUsage, that the value is used in genCtx; nothing is
	 * assigned here.
	 */
	protected final void applyValue( GenerationContext genCtx, Object value ) {
		context.noteMessageUsage( genCtx, value );
	}
}
