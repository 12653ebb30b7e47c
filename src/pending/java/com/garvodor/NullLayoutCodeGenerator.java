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
	 * The three context fields are only stored and handed back; no method in this class reads
	 * them.
	 */
	private FormElement designerContext;
	private BeanInfoResolver valueStore;
	private ComponentVarNameProvider nameProvider;

	@Override
	public FormElement getDesignerContext() {
		return designerContext;
	}

	@Override
	public void setDesignerContext( FormElement designerContext ) {
		this.designerContext = designerContext;
	}

	@Override
	public BeanInfoResolver getValueStore() {
		return valueStore;
	}

	@Override
	public void setValueStore( BeanInfoResolver valueStore ) {
		this.valueStore = valueStore;
	}

	@Override
	public ComponentVarNameProvider getNameProvider() {
		return nameProvider;
	}

	@Override
	public void setNameProvider( ComponentVarNameProvider nameProvider ) {
		this.nameProvider = nameProvider;
	}

	@Override
	public boolean isEnabled() {
		// Always enabled, even though the generator contributes no code.
		return true;
	}

	@Override
	public String[] getLayoutImports( FormLayoutManager layoutManger ) {
		// This and every code or import method below return null for "nothing to add", so callers
		// must accept null.
		return null;
	}

	@Override
	public String getLayoutManagerCode( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getLayoutManagerImports( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getLayoutManagerCreate( FormLayoutManager layout, String container,
		boolean skipped )
	{
		return null;
	}

	@Override
	public String getLayoutManagerInit( FormLayoutManager layout, String container ) {
		return null;
	}

	@Override
	public String getConstraintsCode( FormLayoutConstraints constraints, String comp ) {
		return null;
	}

	@Override
	public String getConstraintsImports( FormLayoutConstraints constraints, String comp ) {
		return null;
	}

	@Override
	public boolean isComponentSupported( FormComponent comp ) {
		// Accepts every component, since no constraints code is produced for any of them.
		return true;
	}

	@Override
	public String getGeneratedHeader() {
		return null;
	}

	@Override
	public String getCodeForName( String componentName ) {
		return null;
	}

	@Override
	public boolean hasCustomCode() {
		// Always false, in line with getCodeForName returning null.
		return false;
	}

	@Override
	public String getComponentCode( FormComponent comp, String compNotes ) {
		return null;
	}

	@Override
	public String getComponentPropertyCode( FormComponent comp, String propName, String propValue ) {
		return null;
	}

	@Override
	public String getComponentPropertyDefault( FormComponent comp, String propName, String propValue ) {
		return null;
	}

	@Override
	public String getLayoutPropertyCode( FormLayoutManager layout, String propName,
		Class<?> propClass, FormComponent[] comps, String[] propValues )
	{
		return null;
	}
}
