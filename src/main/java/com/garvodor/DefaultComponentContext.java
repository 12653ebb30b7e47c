/*
 * Immutable ComponentContext that returns the values given to its constructor from its getters.
 * The stored form object may be a FormObject or a FormModel, so getFormObject and getFormModel
 * check its runtime type before using it. The context always reports itself undoable and has no
 * default value.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

public class DefaultComponentContext
	implements ComponentContext
{
	private final FormElement designer;
	private final FormDesignerPanel parentComponent;
	/** A FormObject while editing; the FormModel when generating code for the whole form. */
	private final Object formObject;
	private final Object value;
	private final String propertyName;
	private final boolean forced;
	private final boolean isNew;

	public DefaultComponentContext( FormElement designer, FormDesignerPanel parentComponent, Object formObject,
							 Object value, String propertyName, boolean forced, boolean isNew )
	{
		this.designer = designer;
		this.parentComponent = parentComponent;
		this.formObject = formObject;
		this.value = value;
		this.propertyName = propertyName;
		this.forced = forced;
		this.isNew = isNew;
	}

	@Override
	public FormElement getFormElement() {
		return designer;
	}

	@Override
	public FormDesignerPanel getDesigner() {
		return parentComponent;
	}

	@Override
	public FormObject getFormObject() {
		// Yields null when the stored object is a FormModel or anything else that is not a
		// FormObject.
		return (formObject instanceof FormObject) ? (FormObject) formObject : null;
	}

	@Override
	public FormModel getFormModel() {
		// Resolution order: a FormModel is returned as is, a FormComponent supplies its own model,
		// and any other value falls back to CodeGenProperties with the possibly null result of
		// getFormObject.
		if( formObject instanceof FormModel )
			return (FormModel) formObject;
		if( formObject instanceof FormComponent )
			return ((FormComponent) formObject).getModel();
		return CodeGenProperties.getModelOf( getFormObject() );
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getPropertyName() {
		return propertyName;
	}

	@Override
	public boolean isForced() {
		return forced;
	}

	@Override
	public boolean isNew() {
		return isNew;
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	@Override
	public boolean isNullValue() {
		FormObject fo = getFormObject();
		// Identity comparison against the NULL_VALUE sentinel; false when the context holds no
		// FormObject.
		return fo != null && fo.getProperty( propertyName ) == FormObject.NULL_VALUE;
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String getComponentText( FormComponent component ) {
		return component.getName();
	}

	@Override
	public String getDefaultText() {
		throw new IllegalStateException();
	}
}
