/*
 * Implements LayoutCodeGenerator so that it contributes no layout source: every code, import,
 * argument and variable-name query returns null. It still reports that a layout manager is
 * created, that every component is supported and that adds are not deferred. Its only state is
 * three references, each set and read through one accessor pair and null until its setter runs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Layout code generator that generates no layout code.
 */
public class NullLayoutCodeGenerator
	implements LayoutCodeGenerator

{
	/**
	 * Replaced by setFormElement and returned by getFormElement.
	 */
	private FormElement designerContext;
	private BeanInfoResolver beanInfoResolver;
	private ComponentVarNameProvider nameProvider;

	@Override
	public FormElement getFormElement() {
		return designerContext;
	}

	@Override
	public void setFormElement( FormElement designerContext ) {
		this.designerContext = designerContext;
	}

	@Override
	public BeanInfoResolver getBeanInfoResolver() {
		return beanInfoResolver;
	}

	@Override
	public void setBeanInfoResolver( BeanInfoResolver beanInfoResolver ) {
		this.beanInfoResolver = beanInfoResolver;
	}

	@Override
	public ComponentVarNameProvider getVarNameProvider() {
		return nameProvider;
	}

	@Override
	public void setVarNameProvider( ComponentVarNameProvider nameProvider ) {
		this.nameProvider = nameProvider;
	}

	@Override
	public boolean isCreateLayoutManager() {
		// Returns true even though getLayoutManagerCode and getConstructorArgs both return null,
		// so this answer does not depend on any code being produced.
		return true;
	}

	@Override
	public String[] getImports( FormLayoutManager layoutManger ) {
		// Returns null rather than an empty array, whatever layout manager is passed.
		return null;
	}

	@Override
	public String getLayoutManagerCode( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getConstructorArgs( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getContainerLayoutCode( FormLayoutManager layout, String container,
		boolean skipped )
	{
		return null;
	}

	@Override
	public String getLayoutCode( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String comp ) {
		return null;
	}

	@Override
	public String getConstraintsVariables( FormLayoutConstraints constraints, String comp ) {
		return null;
	}

	@Override
	public boolean isSupported( FormComponent comp ) {
		// Accepts every component, whatever its class or constraints.
		return true;
	}

	@Override
	public String getLayoutVariableName() {
		return null;
	}

	@Override
	public String getVariableCode( String componentName ) {
		return null;
	}

	@Override
	public boolean isDeferredAdd() {
		// Always false, in line with getVariableCode returning null.
		return false;
	}

	@Override
	public String getAddCode( FormComponent comp, String compNotes ) {
		return null;
	}

	@Override
	public String getChildCode( FormComponent comp, String propName, String propValue ) {
		return null;
	}

	@Override
	public String getChildI18nCode( FormComponent comp, String propName, String propValue ) {
		return null;
	}

	/**
	 * Like the other code methods, it ignores all its arguments, including a null or empty comps
	 * array.
	 */
	@Override
	public String getDeferredAddCode( FormLayoutManager layout, String propName,
		Class<?> propClass, FormComponent[] comps, String[] propValues )
	{
		return null;
	}
}
