/*
 * Supplies the DocumentBase operations for a form open in the designer: the model is the designer
 * panel's live model, and each name, class, property, auxiliary property, event handler and bundle
 * change is applied straight to that model's objects. The code generator tree is created once, on
 * the first loadModel call that finds a model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;

/**
 * A form that is open in the designer, as a refactoring changes it: the changes go
 * to the designer's model (so the user sees them and can undo them).
 */
public class FormBackedDocument
	extends DocumentBase
{
	private final FormHandle form;
	private ComponentCodeGenerator tree;

	FormBackedDocument( FormHandle form ) {
		this.form = form;
	}

	@Override
	public FormElement getDesigner() {
		return form.getFormDesigner().getProject();
	}

	@Override
	public SourceFile getSourceFile() {
		return form.getSourceFile();
	}

	@Override
	protected FormModel loadModel() {
		FormModel model = getModel();
		// Until a designer with a model exists, tree stays null and getTree returns null; later
		// calls reuse the first generator even if the model changes.
		if( tree == null && model != null )
			tree = createGenerator( model );
		return model;
	}

	@Override
	protected FormModel getModel() {
		FormDesignerPanel designer = form.getFormDesigner();
		// A form without a designer panel yields no model.
		return (designer != null) ? designer.getModel() : null;
	}

	@Override
	protected ComponentCodeGenerator getTree() {
		return tree;
	}

	@Override
	protected void setComponentName( FormComponent comp, String name ) {
		comp.setName( name );
	}

	@Override
	protected void setComponentClassName( FormComponent comp, String className ) {
		comp.setClassName( className );
	}

	@Override
	protected void setComponentProperty( FormComponent comp, String propertyName, Object propertyValue ) {
		comp.setProperty( propertyName, propertyValue );
	}

	@Override
	protected void setAuxiliaryProperty( FormComponent comp, String propertyName, Object propertyValue ) {
		comp.auxiliary().setProperty( propertyName, propertyValue );
	}

	@Override
	protected void setEventHandler( FormEvent model, String method ) {
		model.setHandler( method );
	}

	@Override
	protected void setModelValue( FormModel model, String name ) {
		ValueUtils.setBundleName( model, name );
	}
}
